/*
 * Checks that a LiquidTokenizer serializes to XML whose name lists only "Liquid", with no delegate
 * in the chain, unlike the meta tokenizers' tests.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class LiquidTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest {
    static Class testClass;

    public LiquidTokenizerSerializationTest(String name) {
        super(name);
    }

    public Tokenizer getTokenizer() {
        return new LiquidTokenizer();
    }

    @Override
    protected String expectedXml() {
        return "<Tokenizer NAME=\"Liquid\"/>\n";
    }

    /**
     * The class is loaded by name once and cached in testClass; a failed load surfaces as
     * NoClassDefFoundError from loadClass.
     */
    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass(
                "com.alnora.textcore.nlp.LiquidTokenizerSerializationTest")
                : testClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
