/*
 * Runs the shared extractor tests against the SummaryExtractor singleton and checks that generic
 * extraction and extractString give equal summaries.
 */
package com.alnora.textcore.document;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

public class SummaryExtractorTest extends AbstractExtractorTest {

    public SummaryExtractorTest(String name) {
        super(name);
    }
    
    public Extractor getExtractor() {
        return SummaryExtractor.getInstance();
    }

    public void testExtractStringCounts() throws Exception {
        // Uses equals, not ==, so the summary text is compared: either an SMS element's text or at
        // most 100 trimmed characters from the text fields.
        Assert.assertTrue("extract and extractString must return the same object",
                                    extractor.extract(document).equals(((SummaryExtractor)extractor).extractString(this, document)));
    }

    protected String getExpectedXml() {
        // NAME matches the "Summary" returned by getFactoryName, and the element has no content.
        return "<Extractor NAME=\"Summary\">\n" +
            "</Extractor>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.document.SummaryExtractorTest") : testClass);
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
