/*
 * Runs the shared document tests against an MRUDocument built from a URL, and adds a check of its
 * most-recently-used limit. Values stay with a document only while it is among the last MRU_SIZE
 * documents used.
 */
package com.alnora.textcore.document;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MRUDocumentTest extends AbstractDocumentTest {

    public MRUDocumentTest(String name) {
        super(name);
    }

    public Document getDocument() throws Exception {
        // getSystemResource returns null when example.xml is not on the class path, and the
        // toString call would then throw NullPointerException.
        return getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml").toString());
    }

    public Document getDocument(String urlString) throws Exception {
        return new MRUDocument(new URL(urlString));
    }

    /**
     * A document loses its values once more than MRU_SIZE other documents were used after it.
     */
    public void testLeastRecentlyUsedLosesValues() throws Exception {
        testDocument.setValue(testExtractor, testExtractor, "blah blah");
        // The URLs mru0, mru1 and so on are distinct, so each counts as another document; MRU_SIZE
        // of them used after testDocument push its value out.
        for (int i = 0; i < MRUDocument.MRU_SIZE; i++) {
            getDocument("file:/mru" + i).setValue(testExtractor, testExtractor, "x");
        }
        assertNull(testDocument.getValue(testExtractor, testExtractor));
    }

    public static Test suite() {
        return new TestSuite(MRUDocumentTest.class);
    }
}
