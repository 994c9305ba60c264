/*
 * Runs NumberTokenizer over a BasicTokenizer and checks, via the AbstractTokenizerTest helpers,
 * that each number is preceded by its magnitude tag.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class NumberTokenizerTest extends AbstractTokenizerTest {
    static Class testClass;

    public NumberTokenizerTest(String name) {
        super(name);
    }

    public Tokenizer getTokenizer() {
        return new NumberTokenizer(new BasicTokenizer());
    }

    /**
     * Prints both strings to standard error before failing, so a mismatch shows which values
     * differed.
     */
    public static void compareStrings(String s1, String s2) {
        if (!s1.equals(s2))
            System.err.println("Next: " + s1 + "  actual: " + s2);
        assertTrue(s1.equals(s2));
    }

    public void testTokenizing1() {
        assertResults("Some", new String[] { "Some" });
        // 321 has log10 of about 2.5, so its tag is "__NUMBER_2.0", placed before the number
        // itself.
        assertResults("321", new String[] { "__NUMBER_2.0", "321" });
    }

    public void testTokenizing2() {
        assertResults("Some father", new String[] { "Some", "father" });
        assertResults("123 456", new String[] { "__NUMBER_2.0", "123",
                "__NUMBER_2.0", "456" });
        // A token starting with a letter, such as "fdf23", is never tried as a number.
        assertResults("fdf23 456", new String[] { "fdf23", "__NUMBER_2.0",
                "456" });
    }

    public void testTokenizing() {
        // 34.56 floors to 1.0, -98.1 to -1.0 through the negated branch, 0 to 0.0 as a special
        // case, and 1000 to exactly 3.0.
        assertResults(
                "Some numbers 10 34.56 -98.1 f93 10 0 1000",
                new String[] { "Some", "numbers", "__NUMBER_1.0", "10",
                        "__NUMBER_1.0", "34.56", "__NUMBER_-1.0", "-98.1",
                        "f93", "__NUMBER_1.0", "10", "__NUMBER_0.0", "0",
                        "__NUMBER_3.0", "1000" });
    }

    @Override
    protected String expectedXml() {
        return "<Tokenizer NAME=\"Basic,Number\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.nlp.NumberTokenizerTest")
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
