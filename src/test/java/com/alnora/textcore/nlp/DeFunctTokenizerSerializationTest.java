/*
 * Runs the serialization checks inherited from AbstractTokenizerSerializationTest on a
 * DeFunctTokenizer wrapping a BasicTokenizer, with this class supplying the tokenizer and the
 * expected tokens and XML.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests DeFunctTokenizer serialization operations.
 * 
 * 
 */
public class DeFunctTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
    public DeFunctTokenizerSerializationTest(String name) {
        super(name);
    }
    
    public Tokenizer getTokenizer() {
        return new DeFunctTokenizer(new BasicTokenizer());
    }
    
    public void testTokenizing() {
        // Of the five input words, only "shrewsburies" and "nigel" are expected back, so "there",
        // "are" and "here" must be dropped.
        assertResults("there are shrewsburies here nigel", new String[] {
            "shrewsburies", "nigel"
        });
    }
    
    protected String expectedXml() {
        return "<Tokenizer NAME=\"Basic,DeFunct\"/>\n";
    }
    
    public static Test suite() {
        return new TestSuite(DeFunctTokenizerSerializationTest.class);
    }
    
    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
