/*
 * Exercises BottomN with JUnit 3 tests that add Integers and then check both the heap's raw slot
 * order (check) and its sorted output (checkOrdered). The root holds the largest value kept. Once
 * the heap is full, an add succeeds only when the new value is smaller than the root, and the root
 * is then evicted. suite() collects the test methods by reflection and main runs them in a text
 * runner.
 */
package com.alnora.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class BottomNTest extends TestCase {

    public static boolean DEBUG = false;


    public BottomNTest(String name) {
        super(name);
    }


    public static void test1() throws Exception {
        BottomN q = new BottomN(1);
        check(q, new int[]{});

        Assert.assertTrue(q.add(new Integer(10)));
        check(q, new int[]{10});

        // Rejected because the single slot already holds 10 and 15 is not below it; the later 5
        // replaces the 10.
        Assert.assertTrue ( ! q.add(new Integer(15)));

        Assert.assertTrue(q.add(new Integer(5)));
        check(q, new int[]{5});

        q.clear();
        check(q, new int[]{});
    }

    public static void test6() throws Exception {
        BottomN q = new BottomN(6);
        check(q, new int[]{});
        checkOrdered(q, new int[]{});

        Assert.assertTrue(q.add(new Integer(10)));
        check(q, new int[]{10});
        checkOrdered(q, new int[]{10});

        Assert.assertTrue(q.add(new Integer(5)));
        Assert.assertTrue(q.add(new Integer(15)));
        Assert.assertTrue(q.add(new Integer(2)));
        checkOrdered(q, new int[]{2,5,10,15});

        Assert.assertTrue(q.add(new Integer(1)));
        checkOrdered(q, new int[]{1,2,5,10,15});

        Assert.assertTrue(q.add(new Integer(7)));
        // Expected values are heap array slots 0 to 5; the full heap puts the largest, 15, at the
        // root.
        check(q, new int[]{15,10,2,7,5,1});
        checkOrdered(q, new int[]{1,2,5,7,10,15});

        // 20 is not below the root 15, so add returns false and leaves the array as it was.
        Assert.assertTrue ( ! q.add(new Integer(20)));
        check(q, new int[]{15,10,2,7,5,1});
        checkOrdered(q, new int[]{1,2,5,7,10,15});

        q.clear();
        check(q, new int[]{});
        checkOrdered(q, new int[]{});
    }


    /** A BottomN with the default comparator is serialized with its items and keeps working. */
    public static void testSerialize() throws Exception {
        BottomN q = new BottomN(2);
        q.add(new Integer(10));
        q.add(new Integer(5));
        BottomN copy = (BottomN) Serialize.clone(q);
        checkOrdered(copy, new int[]{5,10});
        // The copy's root is 10; 7 is smaller, so it evicts 10 and leaves {5,7}.
        Assert.assertTrue(copy.add(new Integer(7)));
        checkOrdered(copy, new int[]{5,7});
    }


    /**
     * Checks size(), then the iterator's values in heap-array order with empty slots skipped.
     */
    private static void check(BottomN q, int[] expected) {
        Assert.assertEquals(expected.length, q.size());

        Iterator it = q.iterator();
        for (int i=0; i < expected.length; ++i) {
            Assert.assertTrue(it.hasNext());

            int value = ((Integer)it.next()).intValue();

            Assert.assertEquals(expected + ":" + Dump.toString(q), expected[i], value);
        }
        Assert.assertTrue( ! it.hasNext());
    }


    /**
     * The ordered iterator pops the root, the largest, repeatedly and returns the results
     * last-first, so values arrive smallest first.
     */
    private static void checkOrdered(BottomN q, int[] expected) {

        Iterator it = q.orderedIterator();
        for (int i=0; i < expected.length; ++i) {
            Assert.assertTrue(expected + ":" + Dump.toString(it), it.hasNext());

            int value = ((Integer)it.next()).intValue();

            Assert.assertEquals(expected + ":" + Dump.toString(q), expected[i], value);
        }
        Assert.assertTrue( ! it.hasNext());
    }


    public static void testCollection() {
        Set h = new HashSet();
        h.add(new Integer(1));
        h.add(new Integer(5));
        h.add(new Integer(7));
        h.add(new Integer(2));
        h.add(new Integer(10));
        h.add(new Integer(15));

        // HashSet order is not fixed, but checkOrdered compares sorted output, so any insertion
        // order must pass.
        BottomN q = new BottomN(6, BottomN.COMP, h);
        checkOrdered(q, new int[]{1,2,5,7,10,15});
    }


    protected void setUp() {}     // run before every test*() method
    protected void tearDown() {}  // run after every test*() method

    public static Test suite() {
        return new TestSuite(testClass == null
            ? (testClass = classForName("com.alnora.util.BottomNTest"))
            : testClass);
    }

  public static void main(String[] args) {
    TestRunner.run(suite());
  }

  static Class testClass;

  /**
   * Turns a missing class into NoClassDefFoundError so suite() can look up and cache the test
   * class inside one expression.
   */
  static Class classForName(String cname){
    try{
      return Class.forName(cname);
    }catch(ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
