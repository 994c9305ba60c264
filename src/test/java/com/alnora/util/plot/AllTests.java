package com.alnora.util.plot;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Aggregates the plot package tests.
 */
public class AllTests extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(Graph2DTest.suite());
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
