package com.alnora.textcore.document;

import com.alnora.util.MimeType;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the DiskDocumentStore class.
 * 
 * 
 * @see DiskDocumentStore
 */
public class DiskDocumentStoreTest
        extends AbstractDocumentStoreTest {
    
    /** Creates a test case with the given name. */
    public DiskDocumentStoreTest(String name) {
        super(name);
    }
    
    /**
     * Uses the shared singleton, so these tests write into the default root directory.
     */
    public DocumentStore getStore() {
        return DiskDocumentStore.getInstance();
    }
    
    /**
     * Removing the last document from a store with a relative root keeps the root.
     */
    public void testRemoveKeepsRelativeRoot() throws Exception {
        File root = new File("target" + File.separator + "disk-relative");
        DiskDocumentStore store = new DiskDocumentStore(root);
        Document doc = store.putDocument("text".getBytes(), "a/b", MimeType.PLAINTEXT);
        store.removeDocument(doc);
        assertTrue(root.isDirectory());
        root.delete();
    }
    
    /**
     * A document stored under a name with a plus sign reads back.
     */
    public void testPlusInName() throws Exception {
        DocumentStore store = getStore();
        Document doc = store.putDocument("text".getBytes(), "a+b", MimeType.PLAINTEXT);
        assertTrue(store.containsDocument(doc));
        assertEquals("text", new String(store.getDocument(doc)));
        store.removeDocument(doc);
        assertFalse(store.containsDocument(doc));
    }
    
    public static Test suite() { 
        return new TestSuite(DiskDocumentStoreTest.class);
    }
    
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
    
}
