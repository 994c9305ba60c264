/*
 * Shared JUnit checks for any Postcode subclass. setUp gives each test a fresh instance from
 * getPostcode, and the tests cover toString, description, rejection of blank input and the static
 * squeezeWhitespace helper.
 */
package com.alnora.textcore.nlp.postcode;

import junit.framework.Assert;
import junit.framework.TestCase;

public abstract class AbstractPostcodeTest extends TestCase
{
    protected Postcode postcode;

    public AbstractPostcodeTest(String name) {
        super(name);
    }

    /**
     * Must return a valid postcode, since the Postcode constructor throws on invalid text and
     * setUp would then fail.
     */
    public abstract Postcode getPostcode();

    protected void setUp() throws Exception {
        postcode = getPostcode();
    }

    protected void tearDown() {
        postcode = null;
    }

    /**
     * Passes as long as no exception is thrown; the returned text is not checked.
     */
    public void testToString() {
        postcode.toString();
    }

    public void testDescription() {
        postcode.description();
    }

    /**
     * Null and blank strings must be rejected; blank ones squeeze down to an empty string, shorter
     * than any accepted postcode.
     */
    public void testIsPostcode() {
        Assert.assertTrue(!postcode.isPostcode(null));
        Assert.assertTrue(!postcode.isPostcode(""));
        Assert.assertTrue(!postcode.isPostcode(" "));
    }

    /**
     * Runs of mixed whitespace collapse to one space and the ends are trimmed, so a tab, space and
     * newline between letters become one space; null and empty input come back unchanged.
     */
    public void testSqueezeWhitespace() {
        Assert.assertEquals(null, Postcode.squeezeWhitespace(null));
        Assert.assertEquals("", Postcode.squeezeWhitespace(""));
        Assert.assertEquals("", Postcode.squeezeWhitespace(" "));
        Assert.assertEquals("", Postcode.squeezeWhitespace("  "));
        Assert.assertEquals("", Postcode.squeezeWhitespace(" \n"));
        Assert.assertEquals("", Postcode.squeezeWhitespace("\t"));
        Assert.assertEquals("A", Postcode.squeezeWhitespace(" A"));
        Assert.assertEquals("A", Postcode.squeezeWhitespace("A "));
        Assert.assertEquals("A", Postcode.squeezeWhitespace("  A "));
        Assert.assertEquals("A B", Postcode.squeezeWhitespace(" A B "));
        Assert.assertEquals("AB", Postcode.squeezeWhitespace("AB "));
        Assert.assertEquals("A B", Postcode.squeezeWhitespace("A\nB"));
        Assert.assertEquals("A B", Postcode.squeezeWhitespace("A\t\tB"));
        Assert.assertEquals("A B A", Postcode.squeezeWhitespace("A \t \nB A "));
        Assert.assertEquals("ABC", Postcode.squeezeWhitespace("ABC"));
    }
}
