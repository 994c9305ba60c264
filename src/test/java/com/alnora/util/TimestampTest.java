/*
 * JUnit 3 tests for Timestamp. One test expects getTimestamp to throw for null, blank, partial and
 * out-of-range strings. Another checks that valid dates round-trip through toString as "yyyy-MM-dd
 * HH:mm:ss", with a date-only string gaining midnight. A third checks that the no-argument call
 * returns non-null. suite() loads this class by name, and main hands the suite to the text runner.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Junit test case for the {@link Timestamp} class.
 *
 */
public class TimestampTest extends TestCase {

    public TimestampTest(String s) {
        super(s);
    }

    public void testBadDates() {
        try {
            Timestamp.getTimestamp(null);
            // Assert.fail throws AssertionFailedError, an Error rather than an Exception, so the
            // catch below lets it through and the test fails when no exception was raised.
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }

        try {
            Timestamp.getTimestamp("");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("2000");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("HELLO");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp(" ");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("11:16:00");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        // These four cases probe the bounds of day (00 and 32) and month (00 and 13) around the
        // valid ranges 1 to 31 and 1 to 12.
        try {
            Timestamp.getTimestamp("1999-12-00");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("1999-12-32");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("1999-00-01");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
        try {
            Timestamp.getTimestamp("1999-13-01");
            Assert.fail("Expected exception failed to fire");
        }
        catch (Exception e) {
        }
    }

    public void testGetTimestamp() {
        try {
            Assert.assertEquals("2001-06-20 11:09:00",
                    Timestamp
                            .toString(Timestamp
                                    .getTimestamp("2001-06-20 11:09:00")));
            Assert.assertEquals("2001-06-20 00:00:00",
                    Timestamp.toString(Timestamp.getTimestamp("2001-06-20")));

            // roll through the years from 1000 to 9999, every third year
            int year = 1000;
            // Years run 1000, 1003, 1006 up to 9997, which is 1000 + 3 × 2999, giving 3000
            // round-trip checks of four-digit years.
            while (year < 9999) {
                Assert.assertEquals(year + "-01-01 00:00:00",
                        Timestamp.toString(Timestamp
                                .getTimestamp(year + "-01-01")));
                year += 3;
            }
        }
        catch (Exception e) {
            // Any exception from parsing a valid date becomes a test failure, while assertEquals
            // mismatches are Errors and pass through unchanged.
            Assert.fail("Failed to parse a valid date");
        }
    }

    public void testCurrentDate() {
        if (Timestamp.getTimestamp() == null) {
            Assert.fail("Failed to get current date");
        }
    }

    /**
     * Collect all the test cases
     */
    public static Test suite() {
        // The Class is looked up once and cached in testClass, and later calls reuse it.
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.util.TimestampTest")) : testClass);
    }

    /**
     * Turn on junit text interface
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class testClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so suite()
            // needs no throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
