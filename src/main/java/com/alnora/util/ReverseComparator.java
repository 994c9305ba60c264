/*
 * Reverses natural ordering by negating compareTo, so "b" sorts before "a". All instances are
 * equal and hash to 0; instance() returns one shared object.
 */
package com.alnora.util;

import java.util.Comparator;

public class ReverseComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    return -((Comparable)o1).compareTo((Comparable)o2);
  }

  public boolean equals(Object o)
  {
    return (o instanceof ReverseComparator);
  }

  public int hashCode()
  {
    return 0;
  }

  private static final ReverseComparator INSTANCE = new ReverseComparator();

  public static ReverseComparator instance()
  {
    return INSTANCE;
  }
}
