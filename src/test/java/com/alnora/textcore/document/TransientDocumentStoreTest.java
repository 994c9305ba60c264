/*
 * JUnit tests that run the inherited store-contract suite against the singleton transient store
 * and add store-specific checks. The weak-reference test stores a small document and adds 100
 * random documents of 500 bytes. It then flushes everything to disk and checks that the first
 * document still reads back. Finally it drops every strong reference to that document's key and
 * forces collection, expecting the entry to vanish. The other tests check that flushed documents
 * remain readable, that clear forgets them, and that the temporary-directory trick can be
 * repeated. All tests share one store instance, so state carries over between them.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * JUnit test suite for TransientDocumentStore
 * @see junit.framework.TestCase
 */
public class TransientDocumentStoreTest
    extends AbstractDocumentStoreTest 
{
    /**
     * Caches the test class after the first lookup in suite().
     */
    static Class suiteClass;
    public TransientDocumentStoreTest(String name) {
        super(name);
    }
    /**
     * Returns the singleton, so the inherited tests act on the same store as the tests below.
     */
    public DocumentStore getStore() {
        return TransientDocumentStore.getInstance();
    }
    public static Test suite() {
        // Runs before the suite is built, so URL handlers are enabled before any test creates a
        // tds: URL.
        LoaderFactory.enableURLHandlers();
        return new TestSuite(suiteClass==null?(suiteClass=loadClass("com.alnora.textcore.document.TransientDocumentStoreTest")):suiteClass);
    }
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
    
    private byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Unseeded, so the content differs on every run.
        Random rand = new Random();
        rand.nextBytes(bytes);
        return bytes;
    }
    
    public void testWeakRefs() 
        throws Exception
    {
        TransientDocumentStore store = TransientDocumentStore.getInstance();
        
        String docString = "fksfgjsdjgdsgdfgdfgjdjtjhrdtjgnb dnc";
        byte[] firstDoc = docString.getBytes();
        // A null filename makes the store generate a timestamp-and-counter name.
        Document firstID = store.putDocument(firstDoc, null, null);
        // Keeps only the URL string, so the key can be looked up later without holding the
        // original Document.
        String firstURL = firstID.getURL().toString();
        // 100 × 500 = 50,000 bytes, well under the 4096-byte and 1 MB defaults, so every document
        // starts in memory.
        for(int i=0;i<100;i++) {
            store.putDocument(randomBytes(500), null, null);
        }

        // Spills each in-memory value to a file, so the read below comes from disk.
        store.flush();
        
        Assert.assertEquals(docString, new String(store.getDocument(firstID)));
        Assert.assertTrue(store.containsDocument
                          (DocumentFactory.getDocument(new URL(firstURL))));
        
        firstDoc = null;
        firstID = null;
        // The final assertion depends on the collector actually clearing the now-unreachable key.
        // The extra put gives the WeakHashMap a chance to expunge the entry.
        System.gc();
        System.gc();
        store.putDocument(randomBytes(500), null, null);
        System.gc();
        
        Assert.
            assertTrue(!store.containsDocument
                       (DocumentFactory.getDocument
                        (new URL(firstURL))));
    }
    
    public void testFlush() 
        throws Exception
    {
        TransientDocumentStore store = TransientDocumentStore.getInstance();
        
        String docString = "fksfgjsdjgdsgdfgdfgjdjtjhrdtjgnb dnc";
        byte[] firstDoc = docString.getBytes();
        Document firstID = store.putDocument(firstDoc, null, null);
        for(int i=0;i<100;i++) {
            store.putDocument(randomBytes(500), null, null);
        }

        store.flush();

        Assert.assertEquals(docString, new String(store.getDocument(firstID)));
    }
    
    public void testClear() 
        throws Exception
    {
        TransientDocumentStore store = TransientDocumentStore.getInstance();        
        String docString = "fksfgjsdjgdsgdfgdfgjdjtjhrdtjgnb dnc";
        byte[] firstDoc = docString.getBytes();
        Document firstID = store.putDocument(firstDoc, null, null);
        for(int i=0;i<100;i++) {
            store.putDocument(randomBytes(500), null, null);
        }
        // clear empties the map, so the lookup below finds no holder and returns null.
        store.clear();
        Assert.assertEquals(null, store.getDocument(firstID));
    }
    
    public void testTempDirCreation() 
        throws IOException
    {
        // Repeats the create, delete and mkdir sequence used by the store constructor 1000 times.
        // The test has no assertions and passes as long as no IOException occurs.
        for(int i=0;i<1000;i++) {
            File tempFile = File.createTempFile("tds", "");
            tempFile.delete();
            tempFile.mkdir();
            tempFile.delete();
        }
    }
    /** Loads a class by name. */
    static Class loadClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException e) {
            // Converts the checked exception into an Error, so suite() does not have to declare
            // it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
