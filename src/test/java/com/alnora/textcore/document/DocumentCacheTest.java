/*
 * Checks that DocumentCache returns one document object for repeated requests of a URL and a new
 * one after clear. tearDown clears the shared cache so each test starts empty.
 */
package com.alnora.textcore.document;

import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the DocumentCache class.
 * 
 * 
 * @see DocumentCache
 */
public class DocumentCacheTest
        extends TestCase {
    
    public static void clearDocuments() {
        DocumentCache.getInstance().clear();
    }
    
    /** Creates a test case with the given name. */
    public DocumentCacheTest(String name) {
        super(name);
    }
    
    /** Returns a simple document for testing. */
    public Document getDocument(String url) {
        Document document = null;
        try {
            // A malformed URL fails the test, and null is returned.
            document = DocumentCache.getInstance().getDocument(new URL(url));
        } catch (MalformedURLException mue) {
            Assert.fail("Malformed URL:" + mue.getMessage());
        }
        return document;
    }
    
    protected void tearDown() {
        clearDocuments();
    }
    
    public void testReGet() {
        // Uses equals, so it also passes without identity; testCache checks identity with ==.
        Assert.assertEquals(getDocument("file:/dummy.xml"),getDocument("file:/dummy.xml"));
    }
    
    public void testCache() {
        DocumentCache instance = DocumentCache.getInstance();
        Assert.assertNotNull(instance);
        Assert.assertEquals(instance,DocumentCache.getInstance());
        
        Assert.assertTrue("Document should be cached.",getDocument("file:/hello") ==
                getDocument("file:/hello"));
        Document doc = getDocument("file:/hello");
        instance.clear();
        // doc is still strongly held here, so getting a different object shows that clear dropped
        // the entry, not the garbage collector.
        Assert.assertTrue("Document cache should have been cleared.",doc != getDocument("file:/hello"));
    }
    
    public static Test suite() {
        return new TestSuite(DocumentCacheTest.class);
    }
    
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
}
