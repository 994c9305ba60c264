/*
 * Runs the shared AbstractDocumentTest checks against DefaultDocument built from URLs, with
 * example.xml located through the system class loader as the default document. testSetGetValue
 * checks that storing a value has no lasting effect, matching DefaultDocument's empty metadata
 * handling.
 */
package com.alnora.textcore.document;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultDocumentTest extends AbstractDocumentTest
{

    public DefaultDocumentTest(String name) {
        super(name);
    }
    
    public Document getDocument() throws Exception {
        // If the resource is not on the class path, getSystemResource returns null and the
        // toString call throws NullPointerException.
        return getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml").toString());
    }
    
    public Document getDocument(String url) throws Exception {
        // Each call makes a new document; a malformed string surfaces as MalformedURLException
        // through the throws clause.
        return new DefaultDocument(new URL(url));
    }
    
    protected void tearDown() {
        super.tearDown();
    }
    
    public void testSetGetValue() {
        // The doc here does not support metadata so these operations are
        // always no-ops
        testDocument.setValue(testExtractor, testExtractor, "blah blah");
        Assert.assertNull(testDocument.getValue(testExtractor, testExtractor));
    }
    
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.document.DefaultDocumentTest") ) : testClass );
    }
    private static Class testClass;
    public static void main(String args[] ) {
        TestRunner.run(suite());
    }
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
