/*
 * Checks that a LeechCheckedException keeps the message given to its constructor and is an
 * Exception; main runs the single test through the JUnit text runner.
 */
package com.alnora.spyder.leech;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * <p>Title: LeechCheckedExceptionTest</p>
 */
public class LeechCheckedExceptionTest extends TestCase {

	public void test() {
		Throwable t = new LeechCheckedException("LeechChecked error");
		Assert.assertEquals("LeechChecked error", t.getMessage());
		Assert.assertTrue(t instanceof Exception);
	}
	
	public LeechCheckedExceptionTest(String testName) {
		super(testName);
	}
	
	public static Test suite() {
		return new TestSuite(LeechCheckedExceptionTest.class);
	}
	
	public static void main(String[] args) {
		TestRunner.run(suite());
	}
	
}
