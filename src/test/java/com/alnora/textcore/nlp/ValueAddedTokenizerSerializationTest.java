/*
 * Runs the shared serialization checks from AbstractTokenizerSerializationTest on a
 * ValueAddedTokenizer built with its no-argument constructor.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the serialization of <code>ValueAddedTokenizer</code>.
 *
 */
public class ValueAddedTokenizerSerializationTest extends AbstractTokenizerSerializationTest
{
    public ValueAddedTokenizerSerializationTest(String inName) {
        super(inName);
    }

    public Tokenizer getTokenizer() {
        return new ValueAddedTokenizer();
    }

    protected String expectedXml() {
        // The expected NAME lists Basic before ValueAdded, so the no-argument constructor is
        // expected to use a Basic delegate.
        return "<Tokenizer NAME=\"Basic,ValueAdded\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(ValueAddedTokenizerSerializationTest.class);
    }

    public static void main (String[] args) {
        TestRunner.run(suite());
    }
}
