/*
 * Combines the context, Derwent, PDF, MBOX and splitter-engine test suites, in that order, into
 * one JUnit suite. The main method runs that suite with the text runner.
 */
package com.alnora.textcore.splitter;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(com.alnora.textcore.splitter.ContextSplitterTest.suite());
        suite.addTest(com.alnora.textcore.splitter.DerwentSplitterTest.suite());
        suite.addTest(com.alnora.textcore.splitter.PDFSplitterTest.suite());
        suite.addTest(com.alnora.textcore.splitter.MBOXSplitterTest.suite());
        suite.addTest(com.alnora.textcore.splitter.SplitterEngineTest.suite());
        return suite;
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
