/*
 * Runs the same stream, equality and XML checks as the serialization variant on a BigramTokenizer
 * built around a NumberTokenizer.
 */
package com.alnora.textcore.nlp;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BigramNumberTokenizerTest
    extends AbstractTokenizerTest
{

    public BigramNumberTokenizerTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() 
    { 
        // The NumberTokenizer is passed in, so the bigram wrapper pairs that tokenizer's output
        // rather than raw separator-split words.
        return new BigramTokenizer(new NumberTokenizer()); 
    }
    
    public void testNotEquals()
    {
        // Guards against the wrapper comparing equal to a bare NumberTokenizer.
        Assert.assertTrue(!super.tokenizer.equals( new NumberTokenizer()));
    }

    public void testTokenizing()
    {
        // Six inner tokens give 2*6-1 = 11 outputs: the odd calls return currentToken as it is,
        // the even calls append a space and the next inner token, then keep that token for the
        // next unigram.
        assertResults(
                      "Some 10 are -1212",
                      new String[] {"Some", "Some __NUMBER_1.0", "__NUMBER_1.0",
                                    "__NUMBER_1.0 10", "10", "10 are", 
                                    "are", "are __NUMBER_-3.0", "__NUMBER_-3.0",
                                    "__NUMBER_-3.0 -1212", "-1212"}
                      );
    }

    //----------------------- Methods required by serialization.
    protected String expectedXml() {
        // Bigram is named last, after Basic and Number.
        return "<Tokenizer NAME=\"Basic,Number,Bigram\"/>\n";
    }

    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BigramNumberTokenizerTest"))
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
