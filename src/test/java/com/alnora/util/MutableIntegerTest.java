/*
 * A JUnit 3 test case for MutableInteger. It checks that the constructor stores its value in the
 * public field, and that equals compares values. suite() and main both build the suite from this
 * class, looked up by name and cached in a static field.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MutableIntegerTest extends TestCase {

    static Class mutableIntegerTestClass;

    public MutableIntegerTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(mutableIntegerTestClass == null ? (mutableIntegerTestClass = classForName("com.alnora.util.MutableIntegerTest")) : mutableIntegerTestClass);
    }

    public static void main(String args[]) {
        // Builds the same suite that suite() returns, inline and sharing the same cache.
        TestRunner.run(new TestSuite(mutableIntegerTestClass == null ? (mutableIntegerTestClass = classForName("com.alnora.util.MutableIntegerTest")) : mutableIntegerTestClass));
    }

    public void testMechanics() {
        Assert.assertEquals(5, new MutableInteger(5).mValue);
    }

    public void testEquals() {
        MutableInteger mi5a = new MutableInteger(5);
        MutableInteger mi5b = new MutableInteger(5);
        MutableInteger mi50 = new MutableInteger(50);
        Assert.assertTrue(mi5a.equals(mi5b));
        Assert.assertTrue(!mi5a.equals(mi50));
        // A value of another type must make equals return false, not throw.
        Assert.assertTrue(!mi5a.equals(new StringBuffer()));
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
