/*
 * Checks that ReverseComparator instances are equal and shared, and that it reverses the natural
 * order of strings.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ReverseComparatorTest extends TestCase 
{
  public ReverseComparatorTest(String name)
  {
    super(name);
  }

  public void testReverseComparator()
  {
    // Any two instances are equal because equals checks only the type.
    Assert.assertEquals(new ReverseComparator(), ReverseComparator.instance());
    Assert.assertSame(ReverseComparator.instance(), ReverseComparator.instance());
    Assert.assertEquals(false, ReverseComparator.instance().equals(new Integer(0)));
    Assert.assertEquals(true, ReverseComparator.instance().compare("a", "a") == 0);
    // "a" precedes "b" naturally, so the negated comparison is positive.
    Assert.assertEquals(true, ReverseComparator.instance().compare("a", "b") > 0);
    Assert.assertEquals(true, ReverseComparator.instance().compare("b", "a") < 0);
  }

  public static Test suite() 
  {
    return new TestSuite(ReverseComparatorTest.class);
  }

  public static void main (String[] args) 
  {
    TestRunner.run(suite());
  }
}
