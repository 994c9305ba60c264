package com.alnora.textcore.document;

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
    
    public static Test suite() { 
        return new TestSuite(DiskDocumentStoreTest.class);
    }
    
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
    
}
