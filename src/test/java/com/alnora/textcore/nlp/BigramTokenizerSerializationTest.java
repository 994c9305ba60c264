/*
 * Checks the unigram-plus-bigram stream of a BigramTokenizer made with its no-argument
 * constructor, and the XML expected when it is serialized.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BigramTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest 
{

    public BigramTokenizerSerializationTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new BigramTokenizer(); }
    
    public void testTokenizing()
    {
        // Four words give 2*4-1 = 7 outputs; after "are -1212" the inner stream is empty, but
        // hasMoreTokens still holds because a unigram turn is due and "-1212" is pending.
        assertResults(
                      "Some 10 are -1212",
                      new String[] {"Some", "Some 10", "10", "10 are", "are", 
                                    "are -1212", "-1212"}
                      );
    }


    //----------------------- Methods required by serialization.
    protected String expectedXml() {
        // The expected names are Basic then Bigram, with Bigram set by the BigramTokenizer
        // constructor.
        return "<Tokenizer NAME=\"Basic,Bigram\"/>\n";
    }

    /**
     * The class object is fetched by name once and reused from testClass afterwards.
     */
    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BigramTokenizerSerializationTest"))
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
