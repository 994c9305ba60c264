package com.alnora.textcore.viewer;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * These are all of the test classes that exercise the functionality
 * of the viewer package elements as an aggregate.
 *
 */
public class AllTests extends TestSuite {
    /**
     * Only suites listed here run in the aggregate.
     */
    public static Test suite() {
        TestSuite testSuite = new TestSuite();
        testSuite.addTest(TextViewerTest.suite());
        testSuite.addTest(HTMLViewerTest.suite());
        testSuite.addTest(PDFViewerTest.suite());
        testSuite.addTest(ViewerEngineTest.suite());
        return testSuite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
