/*
 * JUnit 3 suite for the google package, which holds only GoogleSearcherTest; main runs it with the
 * text runner.
 */
package com.alnora.spyder.google;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * 
 * <p>Title: AllTests</p>
 * <p>Description: Aggregated test suite for google package.</p>
 *
 */
public class AllTests extends TestSuite {
	
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(com.alnora.spyder.google.GoogleSearcherTest.suite());
		return suite;
	}
	
	public static void main(String[] args) {
		TestRunner.run(suite());
	}
	
}
