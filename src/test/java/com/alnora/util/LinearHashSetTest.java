/*
 * Exercises LinearHashSet through add, contains, clear and integrity, adding elements one at a
 * time and, after each insert, re-adding every earlier one. add must return true only for a new
 * element and false for any repeat, and integrity is called after each insert. Two tests use the
 * no-argument constructor with 100 elements. Two use the constructor taking 4, where 20 elements
 * must fit and one more must throw IllegalStateException. TestSame gives every instance hash code
 * 0, so those tests put all elements on one hash value.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class LinearHashSetTest extends TestCase
{
    public static boolean DEBUG = false;

    /**
      Creates a new LinearHashSetTest instance.
      
      @param name test name.
    */
    public LinearHashSetTest(String name)
    {
        super(name);
    }
    
    /**
     * Inserts the Integers 0 to 99. After each one it checks that the value went from absent to
     * present, that two more adds return false, and that every earlier value is still present and
     * still rejected.
     */
    public static void testDefault() throws Exception
    {
        LinearHashSet hash = new LinearHashSet();
        Integer[] objects = new Integer[100];

        for (int i = 0; i < objects.length; i++) {
            Integer hs = new Integer(i);
            objects[i] = hs;
            Assert.assertTrue(!hash.contains(hs));
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(hash.contains(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(hash.contains(objects[j]));
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
        // After clear every value must read as absent again and be insertable anew, so the second
        // loop repeats the checks on the same objects.
        hash.clear();
        for (int i = 0; i < objects.length; i++) {
            Integer hs = objects[i];
            Assert.assertTrue(!hash.contains(hs));
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(hash.contains(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(hash.contains(objects[j]));
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
    }

    /**
     * Same pattern with 100 TestSame objects, checking only add's return value; the set must keep
     * distinct objects apart even though every hash collides.
     */
    public static void testDefaultSame() throws Exception
    {
        LinearHashSet hash = new LinearHashSet();
        Object[] objects = new Object[100];

        for (int i = 0; i < objects.length; i++) {
            final TestSame hs = new TestSame();
            objects[i] = hs;
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
        hash.clear();
        for (int i = 0; i < objects.length; i++) {
            final Object hs = objects[i];
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
    }

    static final private int N = 20;
    
    /**
     * With constructor argument 4 the set is expected to take N (20) distinct Integers and then
     * refuse the 21st with IllegalStateException rather than grow.
     */
    public static void testFixed() throws Exception
    {
        LinearHashSet hash = new LinearHashSet(4);
        Integer[] objects = new Integer[N];

        for (int i = 0; i < objects.length; i++) {
            Integer hs = new Integer(i);
            objects[i] = hs;
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
        try {
            hash.add(new Integer(N));
            Assert.fail("Out of bounds exception expected");
        } catch (IllegalStateException e) {
            // you're ok
        }
    }

    /**
     * Combines the bounded set with colliding TestSame keys: 20 distinct objects fit and a 21st
     * throws IllegalStateException.
     */
    public static void testSame() throws Exception
    {
        LinearHashSet hash = new LinearHashSet(4);
        Object[] objects = new Object[N];

        for (int i = 0; i < objects.length; i++) {
            final TestSame hs = new TestSame();
            objects[i] = hs;
            Assert.assertTrue(hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            Assert.assertTrue(!hash.add(hs));
            hash.integrity();
            for (int j = 0; j <= i; j++) {
                Assert.assertTrue(!hash.add(objects[j]));
            }
        }
        try {
            hash.add(new TestSame());
            Assert.fail("Out of bounds exception expected");
        } catch (IllegalStateException e) {
            // you're ok
        }
    }

    /**
     * Constant hash code with Object's identity equality: every instance collides, yet no two are
     * equal.
     */
    static class TestSame
    {
        public int hashCode()
        {
            return 0;
        }

        public boolean equals(Object obj)
        {
            return super.equals(obj);
        }
    }


    
    public static Test suite()
    {
        // Loads this class by name on the first call and caches it in testClass.
        return new TestSuite(testClass == null? (testClass = classForName("com.alnora.util.LinearHashSetTest")) : testClass); }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    static Class testClass;

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so suite() needs no checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
