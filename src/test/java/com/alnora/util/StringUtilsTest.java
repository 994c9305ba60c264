package com.alnora.util;

import java.awt.Font;
import java.util.Arrays;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Unit tests for the StringUtils class.
 *
 * @see StringUtils
 */

public class StringUtilsTest extends TestCase
{
    /**
     * Test dehyphenation.  No exceptions should be thrown.
     */

    public void testDehyphenate()
    {
        // A null input must come back as null.
        Assert.assertEquals(null, StringUtils.dehyphenate(null));
        Assert.assertEquals("", StringUtils.dehyphenate(""));
        Assert.assertEquals(" ", StringUtils.dehyphenate(" "));
        Assert.assertEquals("\n", StringUtils.dehyphenate("\n"));
        Assert.assertEquals("0", StringUtils.dehyphenate("0"));
        Assert.assertEquals("A", StringUtils.dehyphenate("A"));
        Assert.assertEquals("-", StringUtils.dehyphenate("-"));
        Assert.assertEquals("-a", StringUtils.dehyphenate("-a"));
        // Neither dash is followed by a newline, so both stay.
        Assert.assertEquals("--", StringUtils.dehyphenate("--"));
        // Make sure random space works
        Assert.assertEquals("- ", StringUtils.dehyphenate("- "));
        // Test the basic case
        Assert.assertEquals("", StringUtils.dehyphenate("-\n"));
        // No change
        Assert.assertEquals("dog", StringUtils.dehyphenate("dog"));
        // Do not affect words with hyphens
        Assert.assertEquals("d-g", StringUtils.dehyphenate("d-g"));
        // Deal with "fake" line breaks between hyphen parts.
        Assert.assertEquals("dog", StringUtils.dehyphenate("do-\ng"));
        // Any mix of spaces and tabs between the dash and the newline is removed with them.
        Assert.assertEquals("dog", StringUtils.dehyphenate("do-    \ng"));
        Assert.assertEquals("dog", StringUtils.dehyphenate("do-\t\ng"));
        Assert.assertEquals("dog", StringUtils.dehyphenate("do-\t \t\ng"));
        // Fail gracefully
        Assert.assertEquals("random-", StringUtils.dehyphenate("random-"));
        // Exercise non-standard corner cases
        Assert.assertEquals("h", StringUtils.dehyphenate("-\n-\nh"));
        // The first dash is followed by a dash, not a blank or newline, so it stays. Only the
        // second dash and the newline go.
        Assert.assertEquals("ye-s", StringUtils.dehyphenate("ye--\ns"));
    }

    /**
     * Test the string splitter.  No exceptions should be thrown.
     */

    public void testSplitToStrings()
    {
        // Comma and space are separate delimiters, so any run of them acts as one separator.
        String[] truth = new String[] { "a", "b", "c" };
        String  delim = ", ";
        // Test various hasty mathmetician inputs:
        // No commas
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToStrings("a b c", delim)));
        // Leading and trailing delimiters
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToStrings(",a,b,c,", delim)));
        // Random delimiters
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToStrings("a , b  ,c", delim)));
    }

    /**
     * Test the integer splitter.  No exceptions should be thrown.
     */

    public void testSplitToInts()
    {
        // These are the same three inputs as the string splitter test, parsed to ints.
        int[] truth = new int[] { 1, 2, 3 };
        String  delim = ", ";
        // Test various hasty mathmetician inputs:
        // No commas
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToInts("1 2 3", delim)));
        // Leading and trailing delimiters
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToInts(",1,2,3,", delim)));
        // Random delimiters
        Assert.assertTrue(Arrays.equals(truth,
                                       StringUtils.splitToInts("1 , 2  ,3", delim)));
    }

    /**
     * Test the missingGlyphMapper functions with a null font.
     * Should throw a NullPointerException.
     */

    public void testMissingGlyphMapperNullFont()
    {
        // A null font must throw even though the string is non-null.
        try {
            StringUtils.missingGlyphMapper("test", null);
            Assert.fail("Accepted null font");
        } catch (NullPointerException e) {
        }
    }

    /**
     * Test the missingGlyphMapper functions.  Test the behavior with
     * bad objects passed in.  Should throw no exceptions.
     */

    public void testMissingGlyphMapperInputs()
    {
        try {
            // InternalError from font handling is swallowed so the test passes where fonts cannot
            // be loaded. Any assertions after the failing call are then skipped.
            Font test = new Font(null, Font.PLAIN, 1);
            Assert.assertEquals(null, StringUtils.missingGlyphMapper(null, test));
            Assert.assertEquals("", StringUtils.missingGlyphMapper("", test));
            Assert.assertEquals(" ", StringUtils.missingGlyphMapper(" ", test));
            Assert.assertEquals("\t", StringUtils.missingGlyphMapper("\t", test));
            Assert.assertEquals("\n", StringUtils.missingGlyphMapper("\n", test));
            Assert.assertEquals("the cat jumped over the lazy dog",
                               StringUtils.missingGlyphMapper("the cat jumped over the lazy dog", test));
            // CJK ideographs not displayable in this font
            Assert.assertEquals("<contains CJK ideographs not in current font>",
                               StringUtils.missingGlyphMapper("\u34dd\u34d3", test));
            // Telugu is on page 0x0C and Malayalam on page 0x0D.
            if (!test.canDisplay('\u0c15'))
                Assert.assertEquals("<contains Telegu characters not in current font>",
                                   StringUtils.missingGlyphMapper("\u0c15\u0c16", test));
            if (!test.canDisplay('\u0d15'))
                Assert.assertEquals("<contains Malayalam characters not in current font>",
                                   StringUtils.missingGlyphMapper("\u0d15\u0d16", test));
        } catch (InternalError e) {
            // Font support is unavailable
        }
    }

    /**
     * Test the superTrim function.  Test it with unexpected data.
     * No exceptions should be thrown.
     */

    public void testSuperTrim()
    {
        // Test the basic cases.
        Assert.assertEquals("String not correct", "stu fart ing", StringUtils.superTrim("   stu  \nfart\t ing  \n"));
        // Test the various character cases
        final int MAX_CHAR = 1023;
        // All possible chars
        for (char c = 0; c <= MAX_CHAR; c++) {
            // Only chars 0 to 1023 are covered: controls, Latin-1 and a few more pages, not the
            // whole char range.
            String c0 = "" + c;
            String cn = StringUtils.superTrim("" + c);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            Assert.assertEquals("Incorrect string length", Character.isWhitespace(c) ? 0 : 1, cn.length());
            if (cn.length() == 1) {
                Assert.assertEquals("String not correct", c0, cn);
            }
        }
        // The above test case with another char before
        for (char c = 0; c <= MAX_CHAR; c++) {
            String c0 = "a" + c;
            String cn = StringUtils.superTrim(c0);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            Assert.assertEquals("Incorrect string length", Character.isWhitespace(c) ? 1 : 2, cn.length());
            if (cn.length() == 2) {
                Assert.assertEquals("String not correct", c0, cn);
            }
        }
        // The above test case with other chars before and after
        for (char c = 0; c <= MAX_CHAR; c++) {
            String c0 = "a" + c + "b";
            String cn = StringUtils.superTrim(c0);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            boolean whiteBefore = Character.isWhitespace(c);
            // The outer chars are never whitespace, so the middle char is either kept or turned
            // into one space. The length is always 3.
            Assert.assertEquals("Incorrect string length", 3, cn.length());
            Assert.assertEquals("String not correct", whiteBefore ? "a b" : c0, cn);
        }
        // Now exhaustively test all possible character sequences
        for (char c = 0; c <= MAX_CHAR; c++) {
            // This runs 1024 × 1024 = 1,048,576 combinations, so it is far slower than the other
            // checks.
            for (char c2 = 0; c2 <= MAX_CHAR; c2++) {
                String c0 = "a" + c2 + c + "b";
                String cn = StringUtils.superTrim(c0);
                Assert.assertNotNull(cn);
                // White space mapped to a single space
                // Black space left alone
                boolean whiteBefore = Character.isWhitespace(c2);
                boolean whiteAfter = Character.isWhitespace(c);
                // Two adjacent whitespace chars collapse to one space, giving "a b".
                Assert.assertEquals("Incorrect string length", (whiteBefore && whiteAfter) ? 3 : 4, cn.length());
                Assert.assertEquals("String not correct",
                                    (whiteBefore && whiteAfter) ? "a b" :
                                    whiteBefore ? "a " + c + "b" :
                                    whiteAfter ? "a" + c2 + " b" :
                                    c0, cn);
            }
        }
    }

    /**
     * These are the same cases as testSuperTrim, except that chars above 127 also count as
     * whitespace.
     */
    public void testAsciiSuperTrim()
    {
        // Test the basic cases.
        Assert.assertEquals("String not correct", "stu fart ing", StringUtils.asciiSuperTrim("   stu  \nfart\t ing  \n"));
        // Test the various character cases
        final int MAX_CHAR = 1023;
        // All possible chars
        for (char c = 0; c <= MAX_CHAR; c++) {
            String c0 = "" + c;
            String cn = StringUtils.asciiSuperTrim("" + c);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            boolean oneRemoved = Character.isWhitespace(c) || c > 127;
            Assert.assertEquals("Incorrect string length", oneRemoved ? 0 : 1, cn.length());
            if (cn.length() == 1) {
                Assert.assertEquals("String not correct", c0, cn);
            }
        }
        // The above test case with another char before
        for (char c = 0; c <= MAX_CHAR; c++) {
            String c0 = "a" + c;
            String cn = StringUtils.asciiSuperTrim(c0);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            boolean oneRemoved = Character.isWhitespace(c) || c > 127;
            Assert.assertEquals("Incorrect string length", oneRemoved ? 1 : 2, cn.length());
            if (cn.length() == 2) {
                Assert.assertEquals("String not correct", c0, cn);
            }
        }
        // The above test case with other chars before and after
        for (char c = 0; c <= MAX_CHAR; c++) {
            String c0 = "a" + c + "b";
            String cn = StringUtils.asciiSuperTrim(c0);
            Assert.assertNotNull(cn);
            // Non-whitespace single characters are not touched.
            boolean whiteBefore = Character.isWhitespace(c) || c > 127;
            Assert.assertEquals("Incorrect string length", 3, cn.length());
            Assert.assertEquals("String not correct", whiteBefore ? "a b" : c0, cn);
        }
        // Now exhaustively test all possible character sequences
        for (char c = 0; c <= MAX_CHAR; c++) {
            for (char c2 = 0; c2 <= MAX_CHAR; c2++) {
                String c0 = "a" + c2 + c + "b";
                String cn = StringUtils.asciiSuperTrim(c0);
                Assert.assertNotNull(cn);
                // White space mapped to a single space
                // Black space left alone
                boolean whiteBefore = Character.isWhitespace(c2) || c2 > 127;
                boolean whiteAfter = Character.isWhitespace(c) || c > 127;
                Assert.assertEquals("Incorrect string length", (whiteBefore && whiteAfter) ? 3 : 4, cn.length());
                Assert.assertEquals("String not correct",
                                    (whiteBefore && whiteAfter) ? "a b" :
                                    whiteBefore ? "a " + c + "b" :
                                    whiteAfter ? "a" + c2 + " b" :
                                    c0, cn);
            }
        }
    }

    public StringUtilsTest(String name)
    {
        super(name);
    }

    /**
     * Return the public test suite for this class.
     */

    static public Test suite()
    {
        return new TestSuite(StringUtilsTest.class);
    }

    /**
     * Static main that allows this module to act as a test app.
     */

    static public void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
