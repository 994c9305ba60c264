/*
 * Runs the AbstractTokenizerTest checks on a DeFunctTokenizer built over a BasicTokenizer;
 * getTokenizer supplies the instance, and this class adds its own expected tokens and XML.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests DeFunctTokenizer operations.
 * 
 * 
 */
public class DeFunctTokenizerTest extends AbstractTokenizerTest {
    public DeFunctTokenizerTest(String name) {
        super(name);
    }
    
    public Tokenizer getTokenizer() {
        return new DeFunctTokenizer(new BasicTokenizer());
    }
    
    public void testTokenizing() {
        assertResults("there are shrewsburies here nigel", new String[] {
            "shrewsburies", "nigel"
        });
    }
    
    protected String expectedXml() {
        // The expected name puts the inner tokenizer's "Basic" before "DeFunct", joined by a
        // comma.
        return "<Tokenizer NAME=\"Basic,DeFunct\"/>\n";
    }
    
    public static Test suite() {
        return new TestSuite(DeFunctTokenizerTest.class);
    }
    
    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
