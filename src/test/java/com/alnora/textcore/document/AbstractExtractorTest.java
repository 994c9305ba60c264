package com.alnora.textcore.document;

import com.alnora.util.MimeType;
import com.alnora.util.Serialize;
import com.alnora.util.xml.DOMUtils;
import com.alnora.util.xml.TestVISerialization;

import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Abstract base for tests of the {@link Extractor} interface.
 *
 */

public abstract class AbstractExtractorTest extends TestCase {

    /**
     * The Extractor to test.
     */
    protected Extractor extractor;
    /**
     * The test document.
     */
    protected Document document;

    public AbstractExtractorTest(String name) {
        super(name);
    }

    @Override
    protected void setUp() throws Exception {
        extractor = getExtractor();
        // The example document is loaded from the classpath, so the test data must be on the test
        // classpath.
        document = DocumentFactory.getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml"));
    }

    @Override
    protected void tearDown() {
        // Clears the factory's documents so that cached extraction values do not carry over into
        // the next test.
        DocumentCacheTest.clearDocuments();
        extractor = null;
        document = null;
    }

    /**
     * Returns an Extractor instance to be tested by the test methods.
     *
     * @return An Extractor instance to be tested by the test methods.
     */
    public abstract Extractor getExtractor();

    /**
     * Test toString method.
     */
    public void testToString() {
        extractor.toString();
    }

    public void testExtractionNull() throws Exception {

        try {
            // A null document must raise NullPointerException, not any other exception.
            extractor.extract(null);
            fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }
    }

    /**
     * Test that the extract method works.
     */
    public void testExtraction() throws Exception {
        assertNotNull(extractor.extract(document));
    }

    /**
     * Test that the extract method works in the case that
     * the content of the document is empty.
     */
    public void testExtractionEmpty() throws Exception {

        // A document is put into the transient store and removed afterwards, so it does not stay
        // in the store. The test only checks that extraction does not throw.
        Document doc = DocumentFactory.getDocumentStore("Transient").putDocument(
            DOMUtils.encodeAsXML("").getBytes("UTF-8"), "Stu", MimeType.XML);
        extractor.extract(doc);
        DocumentFactory.getDocumentStore("Transient").removeDocument(doc);
    }

    /**
     * Test that the extract method works in the case that
     * the content of the document is XML with empty tags.
     */
    public void testExtractionEmptyXML() throws Exception {

        Document doc = DocumentFactory.getDocumentStore("Transient").putDocument(
            "<xml></xml>".getBytes("UTF-8"),
            "Stu3.xml", MimeType.XML);
        extractor.extract(doc);
        DocumentFactory.getDocumentStore("Transient").removeDocument(doc);
    }

    /**
     * Test that the extract method throws an exception
     * if it can't find the backing data.
     */
    public void testExtractionCantBeFound() throws Exception {

        // Refers to a classpath resource the test expects not to exist. Getting the document must
        // succeed; the failure is expected only at extraction.
        Document doc = DocumentFactory.getDocument(new URL("classpath:///com.alnora.sfjksdfjkshdfjk"));
        try {
            extractor.extract(doc);
            fail("This should fail");
        } catch (Exception e) {
        }
    }

    /**
     * Test that putting a document with null content and name
     * into the transient store throws an exception.
     */
    public void testExtractionNullName() throws Exception {

        try {
            // Any exception passes here, not only NullPointerException.
            DocumentFactory.getDocumentStore("Transient").putDocument(null, null, null);
            fail("This should throw a NullPointerException");
        } catch (Exception e) {
        }
    }

    /**
     * Test that an extractor can be serialized and unserialized and return one
     * that is equal to itself.
     */
    public void testSerialize() throws Exception {
        // Extractors that do not implement Serializable skip this check. Those that do must come
        // back equal after a round trip.
        if (extractor instanceof Serializable) {
            Extractor e = (Extractor) Serialize.checkSerial(extractor);
            assertEquals(extractor, e);
        }
    }

    /**
     * Check that the {@link Extractor#getLongName} returns a name with some content.
     */
    public void testLongNameHasContent() throws Exception {
        String name = extractor.getLongName();
        assertTrue(name != null);
        // Guards the length check so that a null name fails on the assertion above, not with a
        // NullPointerException.
        if (name != null) {
            assertTrue(name.length() > 0);
        }
    }

    /**
     * test the TextField extractor.
     */
    public void testExtractorTokenNames() throws Exception {
        Document doc = DocumentFactory.getDocumentStore("Transient").putDocument(
            "<xml>a b c d ?</xml>".getBytes("UTF-8"),
            "Stu.xml", MimeType.XML);
        // Uses the TextField extractor from the factory whatever extractor is under test. It
        // expects one field whose value is the element's text, unchanged.
        Extractor ext = DocumentFactory.getExtractor("TextField");
        Map content = (Map) ext.extract(doc);
        Iterator iter = content.keySet().iterator();
        assertEquals(content.keySet().size(), 1);
        while (iter.hasNext()) {
            assertEquals("a b c d ?", (String) content.get((String) iter.next()));
        }
    }

    /**
     * Exact XML that the extractor under test is expected to serialize to.
     */
    protected abstract String getExpectedXml();

    public void testXMLWrite() throws Exception {
        String str = TestVISerialization.serializeToString(extractor);
        assertEquals(getExpectedXml(), str);
    }

    public void testXMLSerialization() throws Exception {
        TestVISerialization.checkSerialization(extractor);
    }
}
