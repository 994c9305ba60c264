/*
 * Tests the MSet extractor through the shared extractor tests plus testw, which tokenizes a sample
 * XML document and checks the extracted keys in order, each with strength 1, both before and after
 * compacting the document. tearDown resets the shared factory so an extractor cached in one test
 * does not carry over to the next.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MutableString;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MSetExtractorTest extends AbstractExtractorTest
{
    /**
     * Expected keys in loop order; "ba" appears twice because the extractor keeps duplicate
     * tokens.
     */
    static final MutableString[] expectedKeys = new MutableString[] {
        new MutableString("aa"), new MutableString("ab"), new MutableString("ba"), new MutableString("ba") };
    
    public MSetExtractorTest(String name)
    {
        super(name);
    }
    
    public Extractor getExtractor()
    {
        // Built through DocumentFactory from the factory name "MSet" and the "Basic" tokenizer,
        // matching the XML that getExpectedXml describes.
        return DocumentFactory.getExtractor("MSet", TokenizerFactory.getTokenizer("Basic"));
    }
    
    public static void testw() throws Exception
    {
        Tokenizer tokenizer = TokenizerFactory.createTokenizer("DeFunct");
        Assert.assertTrue("DeFunct not found", tokenizer != null);
        AbstractExtractor extractor = MSetExtractor$Factory.getInstance().getExtractor(tokenizer);
        Document d = DocumentFactory.getDocument(new URL("classpath:///com/alnora/textcore/data/w.xml"));
        FeatureSet fv = (FeatureSet)extractor.extract(d);
        int numKeys = 0;
        FeatureLoop bindings = fv.loop();
        while(bindings.next()) {
            Assert.assertEquals(expectedKeys[numKeys], bindings.key());
            // Every key from this multiset extractor has strength 1.
            Assert.assertEquals(1.0, bindings.strength(), 0);

            numKeys++;
        }
        Assert.assertEquals(expectedKeys.length, numKeys);

        // The second pass checks that compacting the document leaves the extracted keys unchanged.
        d.compact();
        FeatureSet fv2 = (FeatureSet)extractor.extract(d);
        numKeys = 0;
        bindings = fv2.loop();
        while(bindings.next()) {
            Assert.assertEquals(expectedKeys[numKeys], bindings.key());
            Assert.assertEquals(1.0, bindings.strength(), 0);

            numKeys++;
        }
        Assert.assertEquals(expectedKeys.length, numKeys);
    }
    
    protected String getExpectedXml()
    {
        return "<Extractor NAME=\"MSet\">\n" +
               "  <Tokenizer NAME=\"Basic\"/>\n" +
               "</Extractor>\n";
    }

    /** Cleanup after a test run */
    protected void tearDown()
    {
        super.tearDown();
        // Dropping the factory singleton keeps the extractor cached by testw from being reused by
        // later tests.
        MSetExtractor$Factory.reset();
    }

    static Class testClass = null;
    
    public static Test suite()
    {
        // The test class is loaded by name once and then cached in testClass.
        return new TestSuite(testClass != null ? testClass : (testClass = loadClass("com.alnora.textcore.document.MSetExtractorTest")));
    }

    /** For interactive testing */
    public static void main(String[] av)
    {
        TestRunner.run(suite());
    }

    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
