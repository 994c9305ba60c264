/*
 * Bundles the BigIntegerSupportTest and SimplePrimeTest suites into one JUnit suite, which main
 * runs with the text runner.
 */
package com.alnora.util.prime;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
	extends TestSuite
{
    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(BigIntegerSupportTest.suite());
        suite.addTest(SimplePrimeTest.suite());

        return suite;
    }

    public static void main(String args[]) {
        junit.textui.TestRunner.run(suite());
    }
}
