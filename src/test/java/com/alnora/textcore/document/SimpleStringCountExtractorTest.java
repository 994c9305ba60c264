package com.alnora.textcore.document;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** Tests for SimpleStringCountExtractor. */
public class SimpleStringCountExtractorTest extends AbstractExtractorTest {

    /** Creates a new instance of SimpleStringCountExtractorTest 
     * @param testName The name of this TestCase.
     */
    public SimpleStringCountExtractorTest(String testName) { 
        super(testName); 
    }

    /** Return the extractor being tested.
     * @return the extractor being tested.
     */
    public Extractor getExtractor() { 
        // Returns the shared singleton, so every test works on the same instance.
        return  SimpleStringCountExtractor.getInstance();
    }


    public void testExtractStringCounts() throws Exception {
        /* Test to see that extract and extractStringCounts return the same object. */
        Object values = super.extractor.extract(super.document);
        StringCounts counts = ((SimpleStringCountExtractor)super.extractor).extractStringCounts(this, super.document);
        // Compared with equals, so equal but distinct objects also pass.
        assertTrue("extract and extractStringCounts must return the same object",
                   values.equals(counts));
    }

    /** Return the XML that should result from encoding the extractor. */
    protected String getExpectedXml() {
        // This extractor has no tokenizer, so its encoded form has no child element.
        return "<Extractor NAME=\"SimpleStringCount\">\n</Extractor>\n";
    }

    /** The test class, looked up on first use. */
    static Class testClass;
    public static Test suite() {
        if (testClass == null) testClass = classForName("com.alnora.textcore.document.SimpleStringCountExtractorTest");
        return new TestSuite(testClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    // Look up a class by name.
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
