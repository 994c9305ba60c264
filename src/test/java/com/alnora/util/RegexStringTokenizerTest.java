/*
 * Tests RegexStringTokenizer with the default quoting rules, a custom token pattern and custom
 * replacements, checking counts, order and the end of tokens.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RegexStringTokenizerTest extends TestCase 
{
  public RegexStringTokenizerTest(String name)
  {
    super(name);
  }
  
  public void testDefaultRegex() 
  {
    RegexStringTokenizer rst = new RegexStringTokenizer("a bc def");
    
    // countTokens queues all three tokens first, so the nextToken calls below are served from the
    // queue in order.
    Assert.assertEquals(3, rst.countTokens());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("a", rst.nextToken());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("bc", rst.nextToken());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("def", rst.nextToken());
    Assert.assertEquals(false, rst.hasMoreTokens());

    // The input holds two quoted tokens: quote, backslash-quote, quote; and quote, two
    // backslashes, quote, quote. After stripping and unescaping they become a lone quote and
    // backslash-quote.
    rst = new RegexStringTokenizer("\"\\\"\" \"\\\\\"\"");
    Assert.assertEquals(2, rst.countTokens());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("\"", rst.nextToken());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("\\\"", rst.nextToken());
    Assert.assertEquals(false, rst.hasMoreTokens());
  }

  public void testCustomRegex()
  {
    // The pattern matches the spaces themselves, so the runs of one and two spaces are the tokens
    // and the letters are dropped.
    RegexStringTokenizer rst = new RegexStringTokenizer("a bc  def", " +");
    
    Assert.assertEquals(2, rst.countTokens());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals(" ", rst.nextToken());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("  ", rst.nextToken());
    Assert.assertEquals(false, rst.hasMoreTokens());
  }

  public void testCustomReplacements()
  {
    // The whole input is one match, and aa, bb and cc are then replaced in turn by d, e and f.
    RegexStringTokenizer rst = new RegexStringTokenizer("aabbcc", 
        "aabbcc",
        new String[] {"aa", "bb", "cc"},
        new String[] {"d", "e", "f"});
    
    Assert.assertEquals(1, rst.countTokens());
    Assert.assertEquals(true, rst.hasMoreTokens());
    Assert.assertEquals("def", rst.nextToken());
    Assert.assertEquals(false, rst.hasMoreTokens());
  }

  public static Test suite() 
  {
    return new TestSuite(RegexStringTokenizerTest.class);
  }

  public static void main (String[] args) 
  {
    TestRunner.run(suite());
  }
}
