/*
 * JUnit 3 tests for ShiftOrSearch used through the Search interface. They check the zero-based
 * start offset that next returns, the -1 after the last match, and what getMatch returns
 * afterward.
 */
package com.alnora.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ShiftOrSearchTest extends TestCase
{
    public void testDNA()
    {
        byte[] text = "GCATCGCAGAGAGTATACAGTACG".getBytes();
        Search search = new ShiftOrSearch();
        byte[] pattern = "GCAGAGAG".getBytes();
        search.setPattern(pattern);
        search.setText(text, text.length);
        // "GCAGAGAG" begins at index 5, right after "GCATC".
        assertEquals(5, search.next());
        assertEquals(-1, search.next());
        // After next returns -1, the offset lies past the text end, so no match is reported.
        assertEquals(null, search.getMatch());
    }

    public void testLongestPatternAtTextEnd()
    {
        // 32 bytes, the longest pattern setPattern accepts, ending on the last byte of the text.
        byte[] pattern = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345".getBytes();
        byte[] text = "xyABCDEFGHIJKLMNOPQRSTUVWXYZ012345".getBytes();
        Search search = new ShiftOrSearch();
        search.setPattern(pattern);
        search.setText(text, text.length);
        // The two leading bytes put the start at 2, with the match ending on the final byte.
        assertEquals(2, search.next());
        // assertSame checks that getMatch returns the very array passed to setPattern.
        assertSame(pattern, search.getMatch());
    }
    
    /***************************************************************************
     * Standard unit test methods follow
     **************************************************************************/
    
    public ShiftOrSearchTest(final String testName)
    {
        super(testName);
    }
    
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
    
    public static Test suite()
    {
        // The suite runs every public method whose name starts with test.
        final TestSuite suite = new TestSuite(ShiftOrSearchTest.class);
        return suite;
    }
}
