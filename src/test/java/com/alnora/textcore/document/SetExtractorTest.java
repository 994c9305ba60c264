package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MutableString;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** Tests for SetExtractor. */
public class SetExtractorTest extends AbstractExtractorTest {

    /**
     * Held as MutableString, so the assertions depend on MutableString equality against the
     * returned keys.
     */
    static final MutableString[] expectedKeys = {
        new MutableString("aa"),
        new MutableString("ab"),
        new MutableString("ba") };

    /** Creates a new instance of SetExtractorTest 
     * @param testName The name of this TestCase.
     */
    public SetExtractorTest(String testName) { super(testName); }

    /** Return the extractor being tested.
     * @return the extractor being tested.
     */
    public Extractor getExtractor() { 
        return  DocumentFactory.getExtractor("Set",
                                         TokenizerFactory.getTokenizer("Basic"));
    }

    /** Return the XML that should result from encoding the extractor. */
    protected String getExpectedXml() { 
        return  "<Extractor NAME=\"Set\">\n" +
                    "  <Tokenizer NAME=\"Basic\"/>\n" +
                    "</Extractor>\n";
    }

    /**
     * A set and a multiset extractor on one tokenizer are not equal.
     */
    public void testSharedTokenizer() {
        Tokenizer tokenizer = TokenizerFactory.getTokenizer("Basic");
        Extractor set = DocumentFactory.getExtractor("Set", tokenizer);
        Extractor multiSet = DocumentFactory.getExtractor("MultiSet", tokenizer);
        assertFalse(set.equals(multiSet));
        assertFalse(multiSet.equals(set));
    }

    /**
     * Builds its extractor through the factory with its own tokenizer, not through getExtractor().
     */
    public static void testw() throws Exception {
        Tokenizer tokenizer = TokenizerFactory.createTokenizer("DeFunct");
        assertTrue("DeFunct not found", tokenizer != null);
        AbstractExtractor extractor =
            SetExtractor$Factory.getInstance().getExtractor(tokenizer);
        Document document =
            DocumentFactory.getDocument(new URL("classpath:///com/alnora/textcore/data/w.xml"));
        FeatureSet fs = (FeatureSet)extractor.extract(document);
        {
            int i = 0;
            FeatureLoop l = fs.loop();
            while (l.next()) {
                assertEquals(expectedKeys[i], l.key());
                // Every member of a set carries strength 1, however often it occurs.
                assertEquals(1.0, l.strength(), 0.0);
                i++;
            }
            // Confirms that the loop ran exactly three times, so no key is missing and none is
            // extra.
            assertEquals(3, i);
        }
        // The same keys are expected after compact(), so compacting must not change the extracted
        // text.
        document.compact();
        FeatureSet compactResults = (FeatureSet)extractor.extract(document);
        {
            int i = 0;
            FeatureLoop l = compactResults.loop();
            while (l.next()) {
                assertEquals(expectedKeys[i], l.key());
                assertEquals(1.0, l.strength(), 0.0);
                i++;
            }
            assertEquals(3, i);
        }
    }

    /** Tear down the fixture. */
    protected void tearDown() {
        super.tearDown();
        // Clears the factory singleton so the extractor built in testw does not leak into other
        // tests.
        SetExtractor$Factory.reset();
    }

    /** The test class, looked up on first use. */
    static Class testClass;
    public static Test suite() {
        if (testClass == null) testClass = classForName("com.alnora.textcore.document.SetExtractorTest");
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
            // Turns the checked exception into an error so suite() needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
