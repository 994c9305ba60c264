/*
 * Tests SourceURLExtractor on three inputs: the shared fixture document, a document whose root
 * carries a parseable source attribute, and one whose source attribute is not a URL. The last two
 * build a DOM in memory, store it through the "Disk" document store to get a Document, and remove
 * it again at the end of the test.
 */
package com.alnora.textcore.document;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.w3c.dom.Element;

public class SourceURLExtractorTest extends AbstractExtractorTest {

    public SourceURLExtractorTest(String name) {
        super(name);
    }
    
    public Extractor getExtractor() {
        return SourceURLExtractor.getInstance();
    }

    public void testExtractURL() throws Exception {
        Object extracted = extractor.extract(document);
        URL alsoExtracted = ((SourceURLExtractor)extractor).extractURL(this, document);
        // Checked with ==, so both calls must yield the very same URL object, not just an equal
        // one.
        Assert.assertTrue("extract and extractURL must return the same object",
                            extracted == alsoExtracted);
        // Holds only when the fixture has no usable source attribute, because extractValue then
        // returns the result of document.getURL() itself.
        Assert.assertTrue("getURL and extractURL must return the same object for these examples",
                            document.getURL() == alsoExtracted);
    }
    
    public void testExtractSourceURL() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        org.w3c.dom.Document dom = builder.newDocument();
        Element root = dom.createElement("document");
        dom.appendChild(root);
        // The value has a protocol, so new URL succeeds and extractValue returns a freshly built
        // URL, a different object from the one getURL() returns.
        root.setAttribute("source", "file:/blah/blah/blah#page3");
        Document document = DocumentFactory.getDocumentStore("Disk").putDocument(dom);
        URL alsoExtracted = ((SourceURLExtractor)extractor).extractURL(this, document);
        Assert.assertTrue("getURL and extractURL should be different.",
                            document.getURL() != alsoExtracted);
        DocumentFactory.getDocumentStore("Disk").removeDocument(document);
    }
    
    public void testExtractionCantBeFound() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        org.w3c.dom.Document dom = builder.newDocument();
        Element root = dom.createElement("document");
        dom.appendChild(root);
        // Lacks a protocol, so new URL throws MalformedURLException, a debug line is printed and
        // extraction falls back to getURL().
        root.setAttribute("source", "not a url");
        Document document = DocumentFactory.getDocumentStore("Disk").putDocument(dom);
        URL alsoExtracted = ((SourceURLExtractor)extractor).extractURL(this, document);
        Assert.assertEquals(document.getURL(), alsoExtracted);
        DocumentFactory.getDocumentStore("Disk").removeDocument(document);
    }
    
    /**
     * NAME matches the "SourceURL" returned by getFactoryName.
     */
    protected String getExpectedXml() {
        return "<Extractor NAME=\"SourceURL\">\n" +
            "</Extractor>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.document.SourceURLExtractorTest") : testClass);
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
