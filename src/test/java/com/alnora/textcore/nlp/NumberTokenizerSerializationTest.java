/*
 * Checks that a NumberTokenizer built without a delegate serializes to XML naming the chain
 * "Basic,Number", using the shared serialization test base class.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class NumberTokenizerSerializationTest
    extends AbstractTokenizerSerializationTest {
    static Class testClass;

    public NumberTokenizerSerializationTest(String name) {
        super(name);
    }

    public Tokenizer getTokenizer() {
        return new NumberTokenizer();
    }

    @Override
    protected String expectedXml() {
        return "<Tokenizer NAME=\"Basic,Number\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass(
                "com.alnora.textcore.nlp.NumberTokenizerSerializationTest")
                : testClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so suite can load the test class by
     * name inside an expression.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
