/*
 * JUnit 3 suite that gathers the leech package's four test classes into one suite, in the order
 * exception, page, payload, leecher. main runs it through the text-based TestRunner so it can be
 * started from the command line.
 */
package com.alnora.spyder.leech;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * 
 * <p>Title: AllTests</p>
 * <p>Description: Aggregated test suite for leech package.</p>
 *
 */
public class AllTests extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(com.alnora.spyder.leech.LeechCheckedExceptionTest.suite());
        suite.addTest(com.alnora.spyder.leech.LeechPageTest.suite());
        suite.addTest(com.alnora.spyder.leech.LeechPayloadTest.suite());
        suite.addTest(com.alnora.spyder.leech.LeecherTest.suite());
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
