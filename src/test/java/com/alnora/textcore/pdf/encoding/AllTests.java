package com.alnora.textcore.pdf.encoding;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This represents an aggregation of JUnit test classes.
 */
public class AllTests extends junit.framework.TestSuite {

	/**
	 * This returns a test suite of all the enclosed/aggregate test classes.
	 */
	public static Test suite() {
		// Each test class supplies its own suite(). A new test class in this package runs here
		// only once it is added to this list.
		TestSuite suite = new TestSuite();
        suite.addTest(ASCIIOutputMapTest.suite());
        suite.addTest(MacRomanEncodingTest.suite());
        suite.addTest(StandardEncodingTest.suite());
        suite.addTest(TeXOutputMapTest.suite());
        suite.addTest(UnicodeOutputMapTest.suite());
        suite.addTest(WinAnsiEncodingTest.suite());
		return suite;
	}

	public static void main(String[] args) {
		junit.textui.TestRunner.run(suite());
	}
}
