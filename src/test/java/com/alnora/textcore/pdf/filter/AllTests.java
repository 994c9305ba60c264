package com.alnora.textcore.pdf.filter;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This represents an aggregation of JUnit test classes.
 */
public class AllTests
    extends junit.framework.TestSuite
{
	/**
	 * This returns a test suite of all the enclosed/aggregate test classes.
	 */
	public static Test suite() {
		// Only the ASCII85 and LZW filter tests are collected. A new filter test runs with this
		// package only once it is added here.
		TestSuite suite = new TestSuite();
        suite.addTest(ASCII85InputStreamTest.suite());
        suite.addTest(LZWInputStreamTest.suite());
		return suite;
	}
	public static void main(String[] args) {
		junit.textui.TestRunner.run(suite());
	}
}
