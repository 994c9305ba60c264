/*
 * Checks a BigramTokenizer wrapped around a NumberTokenizer: the mixed unigram and bigram stream
 * it yields, the name chain in its XML form, and that the wrapper does not equal a bare
 * NumberTokenizer.
 */
package com.alnora.textcore.nlp;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BigramNumberTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest
{

    public BigramNumberTokenizerSerializationTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() 
    { 
        // BigramTokenizer.setText reads the first token of the NumberTokenizer stream into
        // currentToken at once, so every later pair is built from that stream.
        return new BigramTokenizer(new NumberTokenizer()); 
    }
    
    public void testNotEquals()
    {
        // A wrapper and the kind of tokenizer it wraps must compare unequal.
        Assert.assertTrue(!super.tokenizer.equals( new NumberTokenizer()));
    }

    public void testTokenizing()
    {
        // BigramTokenizer turns n inner tokens into 2n-1 outputs, alternating a unigram with that
        // unigram joined by one space to its successor; the 11 strings here come from 6 inner
        // tokens, so each marker appears alone and inside two bigrams.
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
        // The expected name chain reads Basic, Number, Bigram, with the outer Bigram wrapper named
        // last.
        return "<Tokenizer NAME=\"Basic,Number,Bigram\"/>\n";
    }

    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BigramNumberTokenizerSerializationTest"))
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
