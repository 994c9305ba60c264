/*
 * Hands the shared serialization checks a PunctuationTokenizer built with no delegate, and the XML
 * they should expect for it.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PunctuationTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest
{
    public PunctuationTokenizerSerializationTest(String theName)
    {
        super(theName);
    }

    public Tokenizer getTokenizer()
    {
        return new PunctuationTokenizer();
    }

    protected String expectedXml()
    {
        // The expected name lists Basic before Punctuation even though getTokenizer passes no
        // delegate.
        return "<Tokenizer NAME=\"Basic,Punctuation\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(PunctuationTokenizerSerializationTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
