/*
 * Checks a CaseFoldTokenizer made with its no-argument constructor: tokens with capitals are
 * replaced by a marker followed by their lowercase form, and the XML expected when it is
 * serialized.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CaseFoldTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest
{

    public CaseFoldTokenizerSerializationTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new CaseFoldTokenizer(); }

    public void testTokenizing()
    {
        // "'A'" starts with a quote, so it is not a dropcap, but nothing after the first char is
        // lowercase, giving __ALLCAP then "'a'"; one-letter "I" has nothing after its first char,
        // so it counts as a dropcap.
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
        // The expected names are Basic then CaseFold.
        return "<Tokenizer NAME=\"Basic,CaseFold\"/>\n";
    }

    /**
     * The class is found by name on the first call and cached in testClass.
     */
    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.CaseFoldTokenizerSerializationTest"))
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
