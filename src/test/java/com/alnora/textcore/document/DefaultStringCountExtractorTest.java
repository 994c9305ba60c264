/*
 * Runs the shared AbstractExtractorTest checks on the "StringCount" extractor built with the
 * "Basic" tokenizer. It adds a check that extract and extractStringCounts agree, and supplies the
 * XML form the extractor is expected to write.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.TokenizerFactory;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the DefaultStringCountExtractor class.
 * 
 * 
 * @see DefaultStringCountExtractor
 */
public class DefaultStringCountExtractorTest
        extends AbstractExtractorTest {
    
    /** Creates a test case with the given name. */
    public DefaultStringCountExtractorTest(String name) {
        super(name);
    }
    
    public Extractor getExtractor() {
        return DocumentFactory.getExtractor("StringCount",
             TokenizerFactory.getTokenizer("Basic"));
    }
    
    /**
     * Compares with equals, so two equal but separate count maps also pass.
     */
    public void testExtractStringCounts() throws Exception {
        Assert.assertTrue("extract and extractStringCounts must return the same "
                +"object",super.extractor.extract(document).equals(
                ((DefaultStringCountExtractor)super.extractor).extractStringCounts(this,document)));
    }
    
    /**
     * The XML names the extractor by its factory name and nests the tokenizer it was built with.
     */
    protected String getExpectedXml() {
        return 
            "<Extractor NAME=\"StringCount\">\n" +
            "  <Tokenizer NAME=\"Basic\"/>\n" +
            "</Extractor>\n";
    }
    
    public static Test suite() { 
        return new TestSuite(DefaultStringCountExtractorTest.class);
    }
    
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
}
