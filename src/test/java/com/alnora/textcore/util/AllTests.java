/*
 * Gathers the copier, remover and flow meter suites into one suite and runs it with the JUnit text
 * runner when started from the command line.
 */
package com.alnora.textcore.util;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(CopierTest.suite());
        suite.addTest(RemoverTest.suite());
        suite.addTest(FlowMeterTest.suite());

        return suite;
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
