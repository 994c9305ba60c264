package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests EmailTokenizer operations.
 * 
 * 
 */
public class EmailTokenizerTest extends AbstractTokenizerTest {
    public EmailTokenizerTest(String name) {
        super(name);
    }
    
    public Tokenizer getTokenizer() {
        return new EmailTokenizer();
    }
    
    /**
     * Tests whether the Tokenizer properly handles text that begins and ends with tokens.
     */
    public void testTokenizing1() {
        // Text with no delimiter at all reaches the end of the array and is returned whole as the
        // final token.
        assertResults("Some", new String[] {
            "Some"
        });
        assertResults("321", new String[] {
            "321"
        });
    }
    
    /**
     * Tests whether the Tokenizer properly splits tokens separated by delimiters.
     */
    public void testTokenizing2() {
        // '<' and '>' split tokens exactly as whitespace does.
        assertResults("Some<father", new String[] {
            "Some", "father"
        });
        assertResults("123>456", new String[] {
            "123", "456"
        });
        
        assertResults("Some father", new String[] {
            "Some", "father"
        });
        assertResults("123 456", new String[] {
            "123", "456"
        });
        assertResults("fdf23 456", new String[] {
            "fdf23", "456"
        });
        
    }
    
    /** 
     * Tests whether the Tokenizer properly interprets decimals and negative numbers. 
     */
    public void testTokenizing() {
        // '-' and '.' are not delimiters, so signed decimals stay whole. The brackets are dropped,
        // and the "> <" runs between tokens produce no empty tokens.
        assertResults("Some numbers <10> <34.56> -98.1 f93", new String[] {
            "Some", "numbers", "10", "34.56", "-98.1", "f93"
        });
    }
    
    /**
     * Tests that the delimiters after a single-character token are skipped, so no empty token
     * follows it.
     */
    public void testCJKVBeforeDelimiter() {
        assertResults("\uA000 <word>", new String[] {
            "\uA000", "word"
        });
    }
    
    protected String expectedXml() {
        // Matches the name set in the EmailTokenizer constructor.
        return "<Tokenizer NAME=\"Email\"/>\n";
    }
    
    public static Test suite() {
        return new TestSuite(EmailTokenizerTest.class);
    }
    
    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
