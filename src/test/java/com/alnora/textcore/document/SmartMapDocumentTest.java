/*
 * Runs the shared document tests on a SmartMapDocument built from the example.xml class path
 * resource, and checks that a stored value reads back and how compaction treats it at the current
 * memory use.
 */
package com.alnora.textcore.document;

import com.alnora.util.MemoryMonitor;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

public class SmartMapDocumentTest extends AbstractDocumentTest {

    public SmartMapDocumentTest(String name) {
        super(name);
    }
    
    /**
     * Resolves the resource through the system class loader and hands its URL string to the
     * overload below, which parses it into a URL.
     */
    public Document getDocument() throws Exception {
        return getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml").toString());
    }
    
    public Document getDocument(String urlString) throws Exception {
        return new SmartMapDocument(new URL(urlString));
    }
    
    protected void tearDown() {
        super.tearDown();
    }

    public void testSetGetValue() {
        Object value = "blah blah";
        testDocument.setValue(testExtractor, testExtractor, value);
        Assert.assertEquals(value, testDocument.getValue(testExtractor, testExtractor));
    }

    public void testCompact() {
        // A string literal is interned and stays strongly reachable, so a softened entry cannot be
        // cleared during the test.
        Object value = "blah blah";
        testDocument.setValue(testExtractor, testExtractor, value);
        testDocument.compact();
        float fractionUsed = MemoryMonitor.getInstance().getFractionUsed();
        Object attemptedRetrieve = testDocument.getValue(testExtractor, testExtractor);
        // Below 90% memory use the very same instance must come back, checked with ==; at or above
        // it the lookup must give null.
        Assert.assertTrue((fractionUsed < 0.9F && value == attemptedRetrieve)
                    || (fractionUsed >= 0.9F && null == attemptedRetrieve));
    }
    
    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.document.SmartMapDocumentTest") : testClass);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(suite());
    }

    static Class testClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
