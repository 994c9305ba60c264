/*
 * Stores small XML documents in the Transient store and checks that the Float extractor turns the
 * numbers of their text into a float array in their order, and that it rejects a word that is no
 * number with Extractor.Exception. tearDown clears the cached documents after each test so that
 * none carry over into the next.
 */
package com.alnora.textcore.document;

import com.alnora.util.MimeType;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class FloatExtractorTest extends TestCase {

    public FloatExtractorTest(String name) {
        super(name);
    }

    private Document put(String xml) throws Exception {
        // The text is encoded as UTF-8 and stored with the XML MIME type, so the extractor reads
        // it as an XML document.
        return DocumentFactory.getDocumentStore("Transient").putDocument(xml.getBytes("UTF-8"), null, MimeType.XML);
    }

    /**
     * The numbers of the text become the vector, in order.
     */
    public void testExtract() throws Exception {
        // A space and a newline both separate numbers: "1 2.5\n-3" gives 1, 2.5 and -3.
        float[] values = (float[]) DocumentFactory.getExtractor("Float").extract(put("<v>1 2.5\n-3</v>"));
        assertEquals(3, values.length);
        assertEquals(1f, values[0], 0f);
        assertEquals(2.5f, values[1], 0f);
        assertEquals(-3f, values[2], 0f);
    }

    /**
     * A word that is no number is refused.
     */
    public void testNotANumber() throws Exception {
        try {
            DocumentFactory.getExtractor("Float").extract(put("<v>1 x</v>"));
            fail();
        } catch (Extractor.Exception e) {
        }
    }

    protected void tearDown() {
        DocumentCacheTest.clearDocuments();
    }

    public static Test suite() {
        return new TestSuite(FloatExtractorTest.class);
    }
}
