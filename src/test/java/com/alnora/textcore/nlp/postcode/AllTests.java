/*
 * Collects UKPostcodeTest's suite into a single suite, which main runs with the JUnit text runner.
 */
package com.alnora.textcore.nlp.postcode;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite
{
    public static Test suite () {
        TestSuite suite = new TestSuite();
        suite.addTest(UKPostcodeTest.suite());
        return suite;
    }

    public static void main (String[] args) {
        TestRunner.run(suite());
    }
}
