/*
 * Collects DefaultMailMessageTest's suite into one JUnit suite for the email package; main runs it
 * with the text runner.
 */
package com.alnora.util.email;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(DefaultMailMessageTest.suite());
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
