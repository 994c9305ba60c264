/*
 * Runs the shared tokenizer checks on SpamTokenizer, with cases for single word, number and
 * punctuation runs, tags and mixed text.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SpamTokenizerTest extends AbstractTokenizerTest
{
    public SpamTokenizerTest(String testName) {
        super(testName);
    }

    public Tokenizer getTokenizer()
    {
        return new SpamTokenizer();
    }

	public void testTokenizing1() {
        assertResults("Some", new String[]{"Some"});
        assertResults("321", new String[]{"321"});
        assertResults("!!!", new String[]{"!!!"});
	}
	public void testTokenizing2() {
        // With no '>' after it, the '<' is not skipped as a tag but becomes its own one-character
        // token, which is a stop word and so dropped.
        assertResults("Some<father", new String[]{"Some", "father"});
        assertResults("123>456", new String[]{"123", "456"});
        // Only fdf23 and 6 are expected; the characters between them yield no token.
        assertResults("fdf23=3D6", new String[]{"fdf23", "6"});

        assertResults("Some father", new String[]{"Some", "father"});
        assertResults("123 456", new String[]{"123", "456"});
        assertResults("fdf23 456", new String[]{"fdf23", "456"});
	}
		
    public void testTokenizing() {
        // Each tag finds its '>' within 80 characters and becomes _SKIP_ME, a stop word; in 98.1%
        // the dot joins two digit runs and the stopping '%' is kept.
        assertResults("Some numbers <br> </br> 98.1% f93", 
        	new String[] {"Some", "numbers", "98.1%", "f93"});
    }

    protected String expectedXml()
    {
        return "<Tokenizer NAME=\"Spam\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(SpamTokenizerTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    
}
