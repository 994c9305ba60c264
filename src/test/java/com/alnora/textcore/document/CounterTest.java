/*
 * JUnit 3 tests for Counter. setUp puts a new Counter into the static field before each test, so
 * no test sees another's value. testCounter checks the zero start, a set and one increment (42 to
 * 43). testCounterInvalid checks that a negative set and an increment past Integer.MAX_VALUE both
 * throw RuntimeException.
 */
package com.alnora.textcore.document;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CounterTest extends TestCase {

    public static boolean DEBUG = false;

    private static Counter counter;

    public CounterTest(String name) {
        super(name);
    }

    public static void testCounter() throws Exception {
        Assert.assertEquals(0, counter.getCount());
        counter.setCount(42);
        Assert.assertEquals(42, counter.getCount());
        counter.increment();
        Assert.assertEquals(43, counter.getCount());
    }

    public static void testCounterInvalid() throws Exception {
        // Assert.fail throws AssertionFailedError, an Error rather than a RuntimeException, so the
        // catch below does not swallow a missing exception.
        try {
            counter.setCount(-1);
            Assert.fail("exception expected");
        } 
        catch (RuntimeException expected) {}
        try {
            // Setting Integer.MAX_VALUE itself is allowed; the expected exception comes from the
            // increment after it.
            counter.setCount(Integer.MAX_VALUE);
            counter.increment();
            Assert.fail("exception expected");
        } 
        catch (RuntimeException expected) {}
    }

    protected void setUp() {
        counter = new Counter();
    }

    protected void tearDown() {
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.document.CounterTest") ) : testClass );
    }
    private static Class testClass;
    public static void main(String args[] ) {
        TestRunner.run(suite());
    }
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
