/*
 * Runs the shared tokenizer checks on a PunctuationTokenizer chained over a BasicTokenizer, with
 * one case that shows which edge marks are split off.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PunctuationTokenizerTest
    extends AbstractTokenizerTest
{
    public PunctuationTokenizerTest(String theName)
    {
        super(theName);
    }

    public Tokenizer getTokenizer()
    {
        return new PunctuationTokenizer(new BasicTokenizer());
    }


    public void testTokenizing()
    {
        // "\"10\"" loses its trailing quote as a suffix, then its leading quote as a prefix,
        // giving three tokens; "(34.56)" splits the same way; "'a'" stays whole because the
        // apostrophe is in neither mark set.
        assertResults("Some numbers \"10\" (34.56) 'a'", new String[] {"Some", "numbers", "\"", "10", "\"", "(", "34.56", ")", "'a'"});
    }

    protected String expectedXml()
    {
        return "<Tokenizer NAME=\"Basic,Punctuation\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(PunctuationTokenizerTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    
}
