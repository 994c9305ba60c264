/*
 * Exercises LiquidTokenizer directly through the AbstractTokenizerTest helpers. It covers single
 * tokens, texts of only whitespace or NUL characters, punctuation and abbreviations, non-breaking
 * spaces, possessives and its XML name.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class LiquidTokenizerTest extends AbstractTokenizerTest {
    static Class testClass;

    public LiquidTokenizerTest(String name) {
        super(name);
    }

    @Override
    public Tokenizer getTokenizer() {
        return new LiquidTokenizer();
    }

    /**
     * A lone word, number or punctuation mark comes back as exactly one token.
     */
    public void testTokenizing1() {
        assertResults("Some", new String[] { "Some" });
        assertResults("321", new String[] { "321" });
        assertResults("!", new String[] { "!" });

    }

    /**
     * Blank, whitespace-only and NUL-only texts, including the empty string, must yield no tokens
     * at all.
     */
    public void testNoInformationTexts() {
        tokenizer.setText(" ");
        assertTrue(!tokenizer.hasMoreTokens());
        tokenizer.setText("  ");
        assertTrue(!tokenizer.hasMoreTokens());
        tokenizer.setText("\0");
        assertTrue(!tokenizer.hasMoreTokens());
        tokenizer.setText("");
        assertTrue(!tokenizer.hasMoreTokens());
        tokenizer.setText("\t");
        assertTrue(!tokenizer.hasMoreTokens());
        tokenizer.setText("\t\0 ");
        assertTrue(!tokenizer.hasMoreTokens());
    }

    /**
     * Ensure liquid handles some common numerical expressions. As well we make sure liquid still
     * finds sentence delimiters after these potentially offending characters
     */
    public void testTokenizing() {
        // The expected output pins several rules. Accents are dropped ("garçon" to "garcon"),
        // "e.g." expands to "for" and "example", and "5." splits while "e.z." and "A.A." stay
        // whole. The backquote and apostrophe around dog both become a double quote, and "Jones'"
        // gives "Jones" then "'s".
        assertResults("Thx  French\tgar\u00e7on, !custard:pie \u36f4\u36f4 ohh. e.z. . .. ... A.A. Milne 0.5 5. .33 ' 's car's Jones' `dog', 25,000 the e.g.",
                new String[] { "Thx", "French", "garcon", ",", "!", "custard", ":", "pie", "\u36f4", "\u36f4", "ohh",
                        ".", "e.z.", ".", "..", "...", "A.A.", "Milne", "0.5", "5", ".", ".33", "'", "'s", "car",
                        "'s", "Jones", "'s", "\"", "dog", "\"", ",", "25,000", "for", "example" });
    }

    /**
     * Non-breaking spaces separate tokens like ordinary whitespace
     */
    public void testTokenizingNBSP() {
        assertResults("Thx\u00a0French\t\u00a0gar\u00e7on\u00a0\u00a0",
                new String[] { "Thx", "French", "garcon" });
    }

    /**
     * A possessive after an upper-case word gives the same "'s" token as after any other word.
     */
    public void testUpperCasePossessive() {
        assertResults("JONES'S car", new String[] { "JONES", "'s", "car" });
    }

    @Override
    protected String expectedXml() {
        return "<Tokenizer NAME=\"Liquid\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.nlp.LiquidTokenizerTest")
                : testClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /** @exclude */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
