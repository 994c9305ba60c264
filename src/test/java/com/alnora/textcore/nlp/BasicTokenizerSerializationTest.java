/*
 * Checks that a plain BasicTokenizer splits on separator characters only, and states the XML text
 * expected when it is serialized.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BasicTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest
{

    public BasicTokenizerSerializationTest(String name)
    {
        super(name);
    }

    //---------------------- Methods required for framework

    public Tokenizer getTokenizer() { return new BasicTokenizer(); }

    public void testTokenizing()
    {
        // Minus signs and decimal points are not marked in spaceTable, so "34.56" and "-98.1" stay
        // whole, and letters mixed with digits such as "f93" form one token.
        assertResults(
                      "Some numbers 10 34.56 -98.1 f93",
                      new String[] 
                          {
                              "Some", "numbers", "10", "34.56",
                              "-98.1", "f93"
                          }
                      );
    }

    //----------------------- Methods required by serialization.

    protected String expectedXml() {
        // "Basic" is the name the BasicTokenizer constructor sets; the trailing newline is part of
        // the expected text.
        return "<Tokenizer NAME=\"Basic\"/>\n";
    }

    /**
     * The class is looked up by name on the first call and cached in testClass for later calls.
     */
    public static Test suite() {
        return 
            new TestSuite(testClass == null ?
                          (testClass = 
                           classForName
                           ("com.alnora.textcore.nlp.BasicTokenizerSerializationTest"))
                          : testClass);
    }
    
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
    
    static Class testClass;
    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so suite() needs no throws
     * clause.
     */
    static Class classForName(String name) {
        try {
        return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
