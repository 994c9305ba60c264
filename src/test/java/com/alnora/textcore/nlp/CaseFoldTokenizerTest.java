/*
 * Drives CaseFoldTokenizer over a BasicTokenizer through single words, repeated whitespace and
 * mixed case, checking where __DROPCAP and __ALLCAP markers appear and when a token passes through
 * unchanged.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CaseFoldTokenizerTest
    extends AbstractTokenizerTest
{

    public CaseFoldTokenizerTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new CaseFoldTokenizer(new BasicTokenizer()); }

    public void testTokenizing1()
    {
        // "Some" has a capital first letter and no capital after it, so the marker comes first and
        // the lowercase copy is returned from lowerCaseToken on the next call.
        assertResults("Some", new String[] {"__DROPCAP", "some"});
    }

    public void testTokenizing2()
    {
        // The lowercase copy compares equal to the token, so nextToken returns early and no marker
        // or pending token is set.
        assertResults("some", new String[] {"some"});
    }
    

    /**
     * setText skips the leading spaces and the skip loop eats the trailing ones; "iBm" and "wAs"
     * start lowercase and have lowercase after a capital, so neither branch fires and they are
     * kept as they are.
     */
    public void testTokenizing3()
    {
        // Check to make sure variable whitespace isn't an issue
        assertResults("   some iBm wAs SOME           ", 
                      new String[] {"some", "iBm", "wAs", 
                                    "__ALLCAP", "some"});
    }
    

    public void testTokenizing()
    {
        // Tokens with no cased letters such as "\"10\"", "(34.56)" and "1" lowercase to
        // themselves, so they are returned unchanged.
        assertResults(
                      "Some NUMBERS \"10\" (34.56) 'A' I 1",
                      new String[] 
                          {
                              "__DROPCAP", "some", "__ALLCAP", "numbers", 
                              "\"10\"", "(34.56)", "__ALLCAP", 
                              "'a'", "__DROPCAP", 
                              "i", "1"
                          }
                      );
    }

    //----------------------- Methods required by serialization.

    protected String expectedXml() {
        // BasicTokenizer is named first and the CaseFold wrapper last.
        return "<Tokenizer NAME=\"Basic,CaseFold\"/>\n";
    }

    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.CaseFoldTokenizerTest"))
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
