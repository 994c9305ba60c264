/*
 * Tests QuotedPrintableFilter.replace on null and empty input, text without '=', malformed and
 * valid escapes, soft line breaks, and escapes next to breaks.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class QuotedPrintableFilterTest extends TestCase 
{
  public QuotedPrintableFilterTest(String name)
  {
    super(name);
  }

  public void testCases()
  {
    // Bounds cases
    Assert.assertEquals((String) null, QuotedPrintableFilter.replace(null));
    Assert.assertEquals("", QuotedPrintableFilter.replace(""));

    // Boring cases
    Assert.assertEquals(" ",QuotedPrintableFilter.replace(" "));
    Assert.assertEquals("  ",QuotedPrintableFilter.replace("  "));
    Assert.assertEquals("@",QuotedPrintableFilter.replace("@"));
    Assert.assertEquals("A",QuotedPrintableFilter.replace("A"));

    // = cases
    Assert.assertEquals("=",QuotedPrintableFilter.replace("="));
    // ';' and 'Q' are not uppercase hex digits, so these escapes are kept as written.
    Assert.assertEquals("=;",QuotedPrintableFilter.replace("=;"));
    Assert.assertEquals("=Q;",QuotedPrintableFilter.replace("=Q;"));
    Assert.assertEquals(" ",QuotedPrintableFilter.replace("=20"));
    // The output is not rescanned, so a decoded '=' does not start another escape.
    Assert.assertEquals("=",QuotedPrintableFilter.replace("=3D"));
    Assert.assertEquals("@",QuotedPrintableFilter.replace("=40"));

    // = followed by line breaks
    Assert.assertEquals("AA", QuotedPrintableFilter.replace("A=\nA"));
    Assert.assertEquals("AA", QuotedPrintableFilter.replace("A=\rA"));

    // Special cases
    Assert.assertEquals("", QuotedPrintableFilter.replace("=\n"));
    Assert.assertEquals("", QuotedPrintableFilter.replace("=\r"));
    // After "=20", lastmatch is 3. The '=' at index 3 is a soft break, so lastmatch jumps to 5,
    // the length, and nothing more is appended.
    Assert.assertEquals(" ",QuotedPrintableFilter.replace("=20=\n"));
    Assert.assertEquals("  ",QuotedPrintableFilter.replace("=20=\n=20"));

    // No '=' appears, so the first indexOf check returns the input unchanged.
    Assert.assertEquals(62, QuotedPrintableFilter.replace("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789").length());
  }

  public static Test suite() 
  {
    return new TestSuite(QuotedPrintableFilterTest.class);
  }

  public static void main (String[] args) 
  {
    TestRunner.run(suite());
  }
}
