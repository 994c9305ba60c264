package com.alnora.util;

import junit.framework.TestCase;

public class HTMLAccentFilterTest extends TestCase
{
  public HTMLAccentFilterTest(String name)
  {
    super(name);
  }

  /**
   * Named entities become their characters, a decimal one its code, and the codes 128..159 the
   * character Windows-1252 gives them; an unknown name stays as it is.
   */
  public void testReplace()
  {
    assertEquals("caf\u00e9 a & b <c> \u00fc x\u00a0y \u00b0 \u03c0 \u00e9 a\u2013b &zzz;",
        HTMLAccentFilter.replace("caf&eacute; a &amp; b &lt;c&gt; &uuml; x&nbsp;y &deg; &pi;"
            + " &#233; a&#150;b &zzz;"));
    assertEquals("5 \u20ac", HTMLAccentFilter.replace("5 &#128;"));
  }
}
