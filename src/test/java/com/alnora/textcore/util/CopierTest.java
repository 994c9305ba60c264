/*
 * JUnit tests for the copier. They supply a copier backed by a disk store to the superclass
 * through getDocumentRouter, check the store getter and setter, and check that accepting a
 * document both passes the original on and writes a copy into a temporary directory. The directory
 * is made lazily, shared by the factory and testCopy, and deleted recursively in tearDown. Two bit
 * masks record which callbacks each listener set received.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.AbstractDocumentRouterTest;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CopierTest extends AbstractDocumentRouterTest {
    private Copier mCopier = null;
    private File mDir = null;
    /**
     * Bit 0x01 marks acceptDocument, 0x04 batch start and 0x08 batch end; after a single accept
     * only 0x01 is expected.
     */
    int mListenerBits = 0;
    int mListenerBits2 = 0;
    Document mDoc = null;
    Document mCopiedDoc = null;

    public CopierTest(String pName) {
        super(pName);
    }

    /**
     * When the directory cannot be created, the error is printed and null is returned instead of
     * thrown.
     */
    public AbstractDocumentRouter getDocumentRouter() {
        AbstractDocumentRouter router = null;
        try {
            createDir();
            Copier copier = new Copier();
            copier.setDocumentStore(DocumentFactory.getDiskDocumentStore(mDir));
            router = copier;
        } catch (IOException e) {
            System.err.println("failed to create a temporary directory");
        }
        return router;
    }

    private void createDir() throws IOException {
        if (mDir == null) {
            // createTempFile reserves a unique name; the file is then deleted and a directory is
            // made at that path.
            mDir = File.createTempFile("dir", ".dir");
            mDir.delete();
            mDir.mkdir();
        }
    }

    /**
     * Each test gets a fresh copier with no store; only testCopy and the router factory create the
     * directory.
     */
    public void setUp() throws Exception {
        super.setUp();
        mCopier = new Copier();
    }

    /**
     * Deleting the directory and nulling mDir lets the next test's createDir make a new one
     * instead of reusing a deleted path.
     */
    public void tearDown() {
        super.tearDown();
        mCopier = null;
        if (mDir != null) {
            FileUtils.deleteAll(mDir);
            mDir = null;
        }
        mDoc = null;
        mCopiedDoc = null;
    }

    public void testSetGet() throws Exception {
        mCopier.setDocumentStore(null);
        assertNull(mCopier.getDocumentStore());
        File dir = new File(System.getProperty("java.io.tmpdir"));
        assertTrue("Not a directory", dir.isDirectory());
        DocumentStore store = DocumentFactory.getDiskDocumentStore(dir);
        mCopier.setDocumentStore(store);
        // The equality check depends on the getter returning the very store that was set.
        assertEquals("getDocumentStore not same as setDocumentStore", store, mCopier.getDocumentStore());
    }

    public void testCopy() throws Exception {
        createDir();
        mCopier.setDocumentStore(DocumentFactory.getDiskDocumentStore(mDir));
        // The source is an empty temporary file outside mDir, so the expected copy is mDir plus
        // the same file name.
        File file = File.createTempFile("file", ".tmp");
        Document doc = DocumentFactory.getDocument(file.toURI().toURL());
        DocumentEvent event = new DocumentEvent(this, doc);
        // The event carries an empty metadata map, which the copier passes unchanged to both
        // listener sets.
        event.setMetaData(new HashMap());
        DocumentListener listener = new DocumentListener() {

            public void acceptDocument(DocumentEvent pDocumentEvent) {
                mDoc = pDocumentEvent.getDocument();
                mListenerBits |= 0x01;
            }

            public void startDocumentBatch(DocumentEvent pDocumentEvent) {
                mListenerBits |= 0x04;
            }

            public void endDocumentBatch(DocumentEvent pDocumentEvent) {
                mListenerBits |= 0x08;
            }
        };
        // listener joins the ordinary set and should see the original; listener2 joins the copy
        // set and should see the saved copy.
        mCopier.addDocumentListener(listener);

        DocumentListener listener2 = new DocumentListener() {

            public void acceptDocument(DocumentEvent pDocumentEvent) {
                mCopiedDoc = pDocumentEvent.getDocument();
                mListenerBits2 |= 0x01;
            }

            public void startDocumentBatch(DocumentEvent pDocumentEvent) {
                mListenerBits2 |= 0x04;
            }

            public void endDocumentBatch(DocumentEvent pDocumentEvent) {
                mListenerBits2 |= 0x08;
            }
        };
        mCopier.addCopiedDocumentListener(listener2);

        // Flags and captured documents are cleared before each accept, so each round checks only
        // its own callbacks.
        mListenerBits = 0;
        mListenerBits2 = 0;
        mDoc = null;
        mCopiedDoc = null;
        mCopier.acceptDocument(event);
        assertTrue(new File(mDir, file.getName()).exists());
        assertNotNull(mDoc);
        assertNotNull(mDoc.getURL());
        assertEquals(doc, mDoc);
        assertNotNull(mCopiedDoc);
        assertNotNull(mCopiedDoc.getURL());
        // The expected URL is the file URL of mDir plus the source's base name, the same name
        // Copier cuts from the end of the URL path.
        assertEquals(new File(mDir, file.getName()).toURI().toURL(), mCopiedDoc.getURL());
        assertEquals(0x01, mListenerBits);
        assertEquals(0x01, mListenerBits2);

        // The second accept copies onto an existing file of the same name, and the test expects
        // the same results as the first round.
        mListenerBits = 0;
        mListenerBits2 = 0;
        mDoc = null;
        mCopiedDoc = null;
        mCopier.acceptDocument(event);
        assertTrue(new File(mDir, file.getName()).exists());
        assertNotNull(mDoc);
        assertNotNull(mDoc.getURL());
        assertEquals(doc, mDoc);
        assertNotNull(mCopiedDoc);
        assertNotNull(mCopiedDoc.getURL());
        assertEquals(new File(mDir, file.getName()).toURI().toURL(), mCopiedDoc.getURL());
        assertEquals(0x01, mListenerBits);
        assertEquals(0x01, mListenerBits2);

        // Only the source file is removed here; the copy goes with mDir in tearDown.
        file.delete();
    }

    public static Test suite() {
        return new TestSuite(CopierTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
