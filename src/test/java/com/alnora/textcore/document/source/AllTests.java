/*
 * Gathers the directory scanner and zip source test suites into one JUnit suite, and main runs it
 * with the text runner.
 */
package com.alnora.textcore.document.source;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(DirectoryScannerTest.suite());
        suite.addTest(ZipSourceTest.suite());
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(AllTests.suite());
    }
}
