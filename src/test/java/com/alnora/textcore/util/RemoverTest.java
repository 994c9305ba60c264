/*
 * Tests Remover in two ways: all three event kinds reach a registered listener, and accepting a
 * document over a local file deletes that file while still passing the same Document on. The
 * anonymous listeners record which of their methods ran as bits in mListenerBits: 0x01 for accept,
 * 0x04 for batch start and 0x08 for batch end.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.AbstractDocumentRouterTest;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;

import java.io.File;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test cases for the class {@link Remover}
 *
 * @see Remover
 *
 */
public class RemoverTest extends AbstractDocumentRouterTest {
    public RemoverTest(final String name) {
        super(name);
    }

    public static void main(final String[] args) {
        TestRunner.run(suite());
    }

    public AbstractDocumentRouter getDocumentRouter() {
        return new Remover();
    }

    private Remover mRemover = null;
    /**
     * Set back to 0 before each step, so each assertion sees only the listener calls made by that
     * step.
     */
    int mListenerBits = 0;
    /**
     * Holds the document the listener in testRemove received; tearDown clears it.
     */
    private Document mDoc = null;

    public void setUp() throws java.lang.Exception {
        super.setUp();
        mRemover = new Remover();
    }

    public void tearDown() {
        super.tearDown();
        mRemover = null;
        mDoc = null;
    }

    public void testRouting() throws Exception {
        // A fresh Remover from the factory method is used here, not the one built in setUp.
        AbstractDocumentRouter router = getDocumentRouter();
        File file = File.createTempFile("afile", ".tmp");
        Document doc = DocumentFactory.getDocument(file.toURL());
        DocumentEvent event = new DocumentEvent(this, doc);
        event.setMetaData(new HashMap());
        router.addDocumentListener(new DocumentListener() {
                public void acceptDocument(DocumentEvent event) {
                    mListenerBits |= 0x01;
                }
                public void startDocumentBatch(DocumentEvent event) {
                    mListenerBits |= 0x04;
                }
                public void endDocumentBatch(DocumentEvent event) {
                    mListenerBits |= 0x08;
                }
            });

        mListenerBits = 0;
        // Because the URL has the file protocol, this accept also deletes the temporary file.
        router.acceptDocument(event);
        assertEquals(0x01, mListenerBits);

        mListenerBits = 0;
        router.startDocumentBatch(event);
        assertEquals(0x04, mListenerBits);

        mListenerBits = 0;
        router.endDocumentBatch(event);
        assertEquals(0x08, mListenerBits);

        // The first file was already removed by the accept above, so a new temporary file is
        // created and set on the same event. This gives the second accept a file to delete.
        file.delete();
        file = File.createTempFile("afile", ".tmp");
        doc = DocumentFactory.getDocument(file.toURL());
        event.setDocument(doc);

        mListenerBits = 0;
        router.startDocumentBatch(event);
        router.acceptDocument(event);
        router.endDocumentBatch(event);
        // All three calls ran in one step, so 0x04 | 0x01 | 0x08 = 0x0d (13).
        assertEquals(0x0d, mListenerBits);

        file.delete();
    }

    /**
     * verify that removing a document still passes it on to the listeners
     *
     */
    public void testRemove() throws Exception {
        File file = File.createTempFile("file", ".tmp");
        Document doc = DocumentFactory.getDocument(file.toURL());
        DocumentEvent event = new DocumentEvent(this, doc);
        event.setMetaData(new HashMap());
        DocumentListener listener = new DocumentListener() {
                public void acceptDocument(DocumentEvent event) {
                    mListenerBits |= 0x01;
                    mDoc = event.getDocument();
                }
                public void startDocumentBatch(DocumentEvent event) {
                    mListenerBits |= 0x04;
                }
                public void endDocumentBatch(DocumentEvent event) {
                    mListenerBits |= 0x08;
                }
            };
        mRemover.addDocumentListener(listener);

        mListenerBits = 0;
        mDoc = null;
        // The listener saves the document it receives, so the test can check that the Remover
        // forwarded the same object.
        mRemover.acceptDocument(event);
        assertSame(doc, mDoc);
        // The file-protocol branch of deleteDocument removed the temporary file.
        assertFalse(file.exists());

        // This only has an effect if the Remover failed to delete the file, so that no temporary
        // file is left behind.
        file.delete();
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.util.RemoverTest")) : testClass);
    }

    static Class testClass;

    /**
     * As in suite(), a missing class is reported as NoClassDefFoundError rather than as a checked
     * exception.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
