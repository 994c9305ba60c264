/*
 * Checks a BigramTokenizer over an explicit BasicTokenizer: punctuation-bearing words are paired
 * with a single space, the wrapper differs from a bare BasicTokenizer, and its XML name chain is
 * fixed.
 */
package com.alnora.textcore.nlp;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BigramTokenizerTest
    extends AbstractTokenizerTest 
{

    public BigramTokenizerTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new BigramTokenizer(new BasicTokenizer()); }

    public void testNotEquals()
    {
        // Asserts that the wrapper does not compare equal to a bare BasicTokenizer.
        Assert.assertTrue(!super.tokenizer.equals( new BasicTokenizer()));
    }

    public void testTokenizing()
    {
        // Quotes, brackets and dots are not separators, so each bigram is just two whole Basic
        // tokens joined by one space, such as "numbers \"10\"".
        assertResults(
                      "Some numbers \"10\" (34.56) 'A'",
                      new String[] 
                          {
                              "Some", "Some numbers", "numbers", "numbers \"10\"",
                              "\"10\"", "\"10\" (34.56)", "(34.56)", "(34.56) \'A\'",
                              "'A'"
                          }
                      );
        // Trace: "ba", then "ba bb" with currentToken now "bb", then "bb", "bb ca", "ca", "ca cb";
        // finally "cb" comes out of the pending token, and the next unigram turn makes
        // hasMoreTokens false.
        assertResults("ba bb ca cb", new String[] {"ba", "ba bb", "bb", "bb ca", "ca", "ca cb", "cb"});
    }

    //----------------------- Methods required by serialization.

    protected String expectedXml() {
        // Same name chain as the no-argument variant, Basic then Bigram.
        return "<Tokenizer NAME=\"Basic,Bigram\"/>\n";
    }

    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BigramTokenizerTest"))
                          : testClass);
    }
    
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
    
    static Class testClass;
    static Class classForName(String name) {
        try {
        return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
