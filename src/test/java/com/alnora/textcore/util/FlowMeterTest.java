/*
 * Checks that FlowMeter keeps three separate counts (accepted documents, batch starts and batch
 * ends) and that resetCounts sets all three back to zero. setUp builds a new meter before each
 * test, so every test starts from zero counts. testFlow builds one event over a temporary file and
 * reuses it for every call, asserting all three counts after each step.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.AbstractDocumentRouterTest;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;

import java.io.File;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 *
 * Test cases for the class {@link FlowMeter}
 *
 * @see FlowMeter
 *
 */
public class FlowMeterTest extends AbstractDocumentRouterTest {
    public FlowMeterTest(final String name) {
        super(name);
    }

    public static void main(final String[] args) {
        TestRunner.run(suite());
    }

    /**
     * Overrides the base test's factory method so that it supplies a FlowMeter.
     */
    public AbstractDocumentRouter getDocumentRouter() {
        return new FlowMeter();
    }

    private FlowMeter mFlowMeter = null;

    public void setUp() throws java.lang.Exception {
        super.setUp();
        mFlowMeter = new FlowMeter();
    }

    public void tearDown() {
        super.tearDown();
        mFlowMeter = null;
    }

    /**
     * test the counting methods of flow meter
     *
     */
    public void testFlow() throws Exception {
        // The temporary file gives the document a real file URL, and it is deleted at the end of
        // the test.
        File file = File.createTempFile("file", ".tmp");
        Document doc = DocumentFactory.getDocument(file.toURL());
        DocumentEvent event = new DocumentEvent(this, doc);
        event.setMetaData(new HashMap());

        // Baseline: a meter that has seen no events reports zero for every count.
        assertEquals(0, mFlowMeter.getAcceptDocumentCount());
        assertEquals(0, mFlowMeter.getStartBatchCount());
        assertEquals(0, mFlowMeter.getEndBatchCount());

        mFlowMeter.startDocumentBatch(event);
        assertEquals(0, mFlowMeter.getAcceptDocumentCount());
        assertEquals(1, mFlowMeter.getStartBatchCount());
        assertEquals(0, mFlowMeter.getEndBatchCount());

        mFlowMeter.endDocumentBatch(event);
        assertEquals(0, mFlowMeter.getAcceptDocumentCount());
        assertEquals(1, mFlowMeter.getStartBatchCount());
        assertEquals(1, mFlowMeter.getEndBatchCount());

        // An accept made outside any batch is still counted, so the document count does not depend
        // on batch state.
        mFlowMeter.acceptDocument(event);
        assertEquals(1, mFlowMeter.getAcceptDocumentCount());
        assertEquals(1, mFlowMeter.getStartBatchCount());
        assertEquals(1, mFlowMeter.getEndBatchCount());

        // A second batch of three accepts: documents go from 1 to 1+3=4, while starts and ends
        // each go from 1 to 2.
        mFlowMeter.startDocumentBatch(event);
        mFlowMeter.acceptDocument(event);
        mFlowMeter.acceptDocument(event);
        mFlowMeter.acceptDocument(event);
        mFlowMeter.endDocumentBatch(event);
        assertEquals(4, mFlowMeter.getAcceptDocumentCount());
        assertEquals(2, mFlowMeter.getStartBatchCount());
        assertEquals(2, mFlowMeter.getEndBatchCount());

        // The reset must clear all three counts, not only the document count.
        mFlowMeter.resetCounts();
        assertEquals(0, mFlowMeter.getAcceptDocumentCount());
        assertEquals(0, mFlowMeter.getStartBatchCount());
        assertEquals(0, mFlowMeter.getEndBatchCount());

        file.delete();
    }

    /**
     * The class is loaded by name on the first call and then cached in testClass for later calls.
     */
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.util.FlowMeterTest"))
            : testClass);
    }

    static Class testClass;

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError, an Error, so callers such as
     * suite() need no throws clause.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
