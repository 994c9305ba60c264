/*
 * Exercises BasicTokenizer on its own: single tokens, separator-split pairs, punctuation kept
 * inside tokens, and characters from 0x3200 through 0xFB00 that become one token each even with no
 * separator between them.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BasicTokenizerTest
    extends AbstractTokenizerTest
{

    public BasicTokenizerTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new BasicTokenizer(); }

    public void testTokenizing1()
    {
        // With one token and no separators, nextToken runs off the array end, catches the index
        // error, returns everything from position to the end, and sets textLength to 0 so
        // hasMoreTokens turns false.
        assertResults("Some", new String[] {"Some"});
        assertResults("321",  new String[] {"321"});
    }

    public void testTokenizing2()
    {
        assertResults("Some father", new String[] {"Some", "father"});
        assertResults("123 456",  new String[] {"123", "456"});
        assertResults("fdf23 456",  new String[] {"fdf23", "456"});
    }
    
    public void testTokenizing()
    {
        assertResults(
                      "Some numbers 10 34.56 -98.1 f93",
                      new String[] 
                          {
                              "Some", "numbers", "10", "34.56",
                              "-98.1", "f93"
                          }
                      );
    }

    /**
     * Each of the four chars lies between 0x3200 and 0xFB00, so nextToken takes its
     * single-character branch and advances position by one per call; otherwise the run would come
     * back as one four-character token.
     */
    public void testCJKV()
    {
        // each character of this range is expected as its own token
        assertResults
            (
             "\uA000\uA001\uA002\uA003",
             new String[] 
                 {
                     "\uA000", "\uA001", "\uA002", "\uA003" 
                 }
             );
    }

    /**
     * The separators after a single-character token are skipped, so no empty token follows it.
     */
    public void testCJKVBeforeSpace()
    {
        // The space is consumed by the skip loop in the single-character branch, leaving position
        // on 'w'; "word" then reaches the array end and is returned by the catch branch.
        assertResults("\uA000 word", new String[] {"\uA000", "word"});
    }

    //----------------------- Methods required by serialization.

    protected String expectedXml() {
        // Same expected XML as the serialization test, since the tokenizer is again a bare
        // BasicTokenizer.
        return "<Tokenizer NAME=\"Basic\"/>\n";
    }

    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BasicTokenizerTest"))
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
