/*
 * Checks that DocumentFactory builds and encodes the "MultiSet" extractor with a "Basic"
 * tokenizer. It also checks that an extractor using the DeFunct tokenizer counts the terms of a
 * sample document the same way before and after the document is compacted. getExtractor and
 * getExpectedXml supply the extractor and its expected XML encoding to the inherited
 * AbstractExtractorTest, and tearDown clears the factory's shared instance between tests.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** Tests for MultiSetExtractor. */
public class MultiSetExtractorTest extends AbstractExtractorTest {

    /**
     * Terms expected in iteration order, paired by index with the counts below; the loops require
     * exactly these three.
     */
    static final String[] expectedKeys = { "aa", "ab", "ba" };
    /**
     * "ba" must be counted twice and the other two terms once each, compared exactly with a
     * tolerance of 0.0.
     */
    static final float[] expectedStrengths = { (float)1.0, (float)1.0, (float)2.0 };

    /** Creates a new instance of MultiSetExtractorTest 
     * @param testName The name of this TestCase.
     */
    public MultiSetExtractorTest(String testName) { super(testName); }

    /** Return the extractor being tested.
     * @return the extractor being tested.
     */
    public Extractor getExtractor() { 
        return  DocumentFactory.getExtractor("MultiSet",
                                         TokenizerFactory.getTokenizer("Basic"));
    }

    /** Return the XML that should result from encoding the extractor. */
    protected String getExpectedXml() { 
        return "<Extractor NAME=\"MultiSet\">\n" +
               "  <Tokenizer NAME=\"Basic\"/>\n" +
               "</Extractor>\n";
    }

    public static void testw() throws Exception {
        Tokenizer tokenizer = TokenizerFactory.createTokenizer("DeFunct");
        assertTrue("DeFunct not found", tokenizer != null);
        AbstractExtractor extractor =
            MultiSetExtractor$Factory.getInstance().getExtractor(tokenizer);
        Document document =
            DocumentFactory.getDocument(new URL("classpath:///com/alnora/textcore/data/w.xml"));
        FeatureSet fs = (FeatureSet)extractor.extract(document);
        {
            int i = 0;
            FeatureLoop l = fs.loop();
            while (l.next()) {
                assertEquals(expectedKeys[i], l.key().toString());
                assertEquals(expectedStrengths[i], l.strength(), 0.0);
                i++;
            }
            assertEquals(3, i);
        }
        // Compaction must not change the result, so the second extraction is checked against the
        // same three keys and counts.
        document.compact();
        FeatureSet compactResults = (FeatureSet)extractor.extract(document);
        {
            int i = 0;
            FeatureLoop l = compactResults.loop();
            while (l.next()) {
                assertEquals(expectedKeys[i], l.key().toString());
                assertEquals(expectedStrengths[i], l.strength(), 0.0);
                i++;
            }
            assertEquals(3, i);
        }
    }

    /** Tear down the fixture. */
    protected void tearDown() {
        super.tearDown();
        // Drops the shared factory so the next getInstance builds a new one, and an extractor
        // cached by one test cannot carry into the next.
        MultiSetExtractor$Factory.reset();
    }

    /** The test class, looked up on first use. */
    static Class testClass;
    public static Test suite() {
        // The class is looked up once and kept in the static field; a missing class surfaces
        // through classForName as NoClassDefFoundError.
        if (testClass == null) testClass = classForName("com.alnora.textcore.document.MultiSetExtractorTest");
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
            // Rethrowing as an Error spares suite() from handling the checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
