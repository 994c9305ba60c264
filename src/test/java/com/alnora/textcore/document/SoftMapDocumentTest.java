/*
 * Runs the shared document tests on a SoftMapDocument built from the example.xml resource, and
 * checks that a value passed to setValue reads back.
 */
package com.alnora.textcore.document;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

public class SoftMapDocumentTest extends AbstractDocumentTest {

    public SoftMapDocumentTest(String name) {
        super(name);
    }
    
    public Document getDocument() throws Exception {
        return getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml").toString());
    }
    
    public Document getDocument(String urlString) throws Exception {
        return new SoftMapDocument(new URL(urlString));
    }
    
    protected void tearDown() {
        super.tearDown();
    }

    public void testSetGetValue() {
        // SoftMapDocument keeps every value through a SoftReference; this interned literal stays
        // strongly reachable, so the reference is not cleared before getValue reads it.
        Object value = "blah blah";
        testDocument.setValue(testExtractor, testExtractor, value);
        Assert.assertEquals(value, testDocument.getValue(testExtractor, testExtractor));
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.document.SoftMapDocumentTest") : testClass);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(suite());
    }

    static Class testClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so suite() can call it
     * without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
