/*
 * JUnit 3 tests for the bigram extractor. Shared extractor checks come from AbstractExtractorTest
 * through getExtractor and getExpectedXml. testw runs the DeFunct tokenizer over a classpath XML
 * resource and checks the exact order and unit strength of the features. It then compacts the
 * document and checks that a second extraction gives the same list. tearDown resets the factory
 * singleton so no extractor is left cached between tests.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BigramSetExtractorTest extends AbstractExtractorTest
{
    
    /**
     * The order follows addTokenFeatures: each new unigram, then its pair with the previous token.
     * A token run aa, ab, ba, ba with no prefix would yield exactly this list, the second ba
     * adding only "ba_ba".
     */
    static final String[] expectedKeys = new String[] {"aa", "ab", "aa_ab", "ba", "ab_ba", "ba_ba"};

    public BigramSetExtractorTest(String name) {
        super(name);
    }
    
    /**
     * Must match getExpectedXml, which names the BigramSet extractor with the Basic tokenizer.
     */
    public Extractor getExtractor() {
        return DocumentFactory.getExtractor("BigramSet", TokenizerFactory.getTokenizer("Basic"));
    }
    
    public static void testw() throws Exception {
        Tokenizer tokenizer = TokenizerFactory.createTokenizer("DeFunct");
        Assert.assertTrue("DeFunct not found", tokenizer != null);
        AbstractExtractor bigrams = BigramSetExtractorFactory
            .getInstance().getExtractor(tokenizer);
        Document doc = DocumentFactory.getDocument(new URL("classpath:///com/alnora/textcore/data/w.xml"));
        FeatureSet featureSet = (FeatureSet)bigrams.extract(doc);
        int i = 0;
        // i counts the features seen, so the length check after the loop also catches extra or
        // missing features.
        for (FeatureLoop iter = featureSet.loop(); iter.next(); ++i) {
            Assert.assertEquals(expectedKeys[i], iter.key().toString());
            Assert.assertEquals(1.0, iter.strength(), 0);
        }
        Assert.assertEquals(expectedKeys.length, i);
        doc.compact();
        // Test that after compacting a new feature set is generated again
        FeatureSet featureSet2 = (FeatureSet)bigrams.extract(doc);
        i = 0;
        for (FeatureLoop iter = featureSet2.loop(); iter.next(); ++i) {
            Assert.assertEquals(expectedKeys[i], iter.key().toString());
            Assert.assertEquals(1.0, iter.strength(), 0);
        }
        Assert.assertEquals(expectedKeys.length, i);        
    }
    
    protected String getExpectedXml() {
        return "<Extractor NAME=\"BigramSet\">\n"+
               "  <Tokenizer NAME=\"Basic\"/>\n"+
               "</Extractor>\n";
    }
    
    protected void tearDown() {
        super.tearDown();
        BigramSetExtractorFactory.reset();
    }

    public static Test suite() {
        // The Class is looked up once and cached in testClass; loadClass turns
        // ClassNotFoundException into NoClassDefFoundError.
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.document.BigramSetExtractorTest") ) : testClass );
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
