/*
 * Checks the boolean expression parser. Terms match anywhere in the tested text, AND binds tighter
 * than OR, and brackets and NOT nest. Quoted terms keep their blanks and act as regular
 * expressions, and a parsed rule survives a save and load round trip. Malformed input throws
 * IllegalArgumentException, and equal expressions are found again in a HashSet.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.TestVISerialization;

import java.util.HashSet;

import junit.framework.TestCase;

public class BooleanExpressionParserTest extends TestCase
{
    public BooleanExpressionParserTest(String name)
    {
        super(name);
    }

    public void testEvaluate()
    {
        // "MySite10" contains "10", so NOT 10 makes it false, while "Other9" lacks "Site".
        BooleanExpression e = BooleanExpressionParser.parse("Site AND NOT 10");
        assertTrue(e.isTrue("MySite9"));
        assertFalse(e.isTrue("MySite10"));
        assertFalse(e.isTrue("Other9"));

        // AND binds tighter than OR; brackets override it
        assertTrue(BooleanExpressionParser.parse("a OR b AND c").isTrue("xa"));
        assertFalse(BooleanExpressionParser.parse("(a OR b) AND c").isTrue("xa"));
        // No blank is needed between a closing bracket and AND.
        assertTrue(BooleanExpressionParser.parse("(a OR b)AND c").isTrue("bc"));

        // a quoted term keeps its blank and is a regular expression
        BooleanExpression q = BooleanExpressionParser.parse("\"Site 1[0-9]\" OR NOT NOT zz");
        // "My Site 2" has no "Site 1" followed by a digit, and NOT NOT zz reduces to zz, so "zzz"
        // matches.
        assertTrue(q.isTrue("My Site 12"));
        assertFalse(q.isTrue("My Site 2"));
        assertTrue(q.isTrue("zzz"));
    }

    /** A saved rule loads back equal to the one that was saved. */
    public void testSaveAndLoad() throws Exception
    {
        BooleanExpression rule = BooleanExpressionParser.parse("(a OR \"b c\") AND NOT d");
        BooleanExpression loaded = (BooleanExpression) TestVISerialization.checkSerialization(rule);
        assertNotNull(loaded);
        assertTrue(loaded.isTrue("b c"));
        // "b cd" contains d, so NOT d fails, which shows the loaded rule kept that branch.
        assertFalse(loaded.isTrue("b cd"));
    }

    public void testErrors()
    {
        // Covers a dangling operator, two terms with no operator, an unclosed bracket, a leading
        // operator, empty brackets and empty input.
        String[] bad = { "a AND", "a b", "(a OR b", "AND a", "()", "" };
        for (int i = 0; i < bad.length; i++) {
            try {
                BooleanExpressionParser.parse(bad[i]);
                fail("parsed '" + bad[i] + "'");
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
        // a failed parse leaves nothing behind for the next one
        assertTrue(BooleanExpressionParser.parse("x").isTrue("x"));
    }

    public void testEqualBinaryExpressionsHashAlike()
    {
        BooleanExpression a = new JavaRegexTermExpression("a");
        BooleanExpression b = new JavaRegexTermExpression("b");
        HashSet set = new HashSet();
        // HashSet lookup uses hashCode and then equals, so two separately built AND nodes over the
        // same operands must agree on both.
        set.add(new ANDExpression(a, b));
        assertTrue(set.contains(new ANDExpression(a, b)));
    }

    public void testEqualParsedExpressionsHashAlike()
    {
        HashSet set = new HashSet();
        set.add(BooleanExpressionParser.parse("a AND b"));
        assertTrue(set.contains(BooleanExpressionParser.parse("a AND b")));
    }
}
