package com.alnora.obsfucator;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite
{
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(SaltShakerTest.suite());
        suite.addTest(ManticoreTest.suite());
        suite.addTest(ManticoreInputStreamTest.suite());
        suite.addTest(ManticoreOutputStreamTest.suite());
		suite.addTest(NameMungerTest.suite());
		return suite;
	}

	/**
	 * Runs the combined suite in the JUnit text runner.
	 */
	public static void main (String[] args) {
		TestRunner.run(suite());
	}
}
