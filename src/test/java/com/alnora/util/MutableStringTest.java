/*
 * Exercises MutableString through its public API with JUnit 3 tests covering construction, exact
 * and case-insensitive equality, hashing, interning, in-place case conversion, setChar and length
 * over offset/count views. Each test builds its own instances, but the intern table inside
 * MutableString is static, so interned entries outlive a single test within one JVM. suite() loads
 * this class by name and hands it to a TestSuite, which runs every public test method, and main
 * passes that suite to the text runner.
 */
package com.alnora.util;

import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test cases for MutableString class
 **/
public class MutableStringTest extends TestCase
{
    /**
     * JUnit 3 uses the name passed to TestCase to choose which test method this instance runs.
     */
    public MutableStringTest(final String aTestCase) 
    {
        super(aTestCase);
    }

    public void testToString()
    {
        final String TEST_STRING = "hello";

        // toString builds a new String from only the mCount characters starting at mOffset, so the
        // text round-trips unchanged.
        assertEquals(TEST_STRING, new MutableString(TEST_STRING).toString());
    }

    /**
     * Test to ensure that the equals method does what it's supposed to do.
     **/
    public void testEquals()
    {
        final MutableString mutableString1 = new MutableString("hello");
        final MutableString mutableString2 = new MutableString("hello");
        final MutableString mutableString3 = new MutableString("hello2");

        assertEquals(mutableString1, mutableString1);
        assertEquals(mutableString1, mutableString2);
        // The counts differ (5 against 6), so equals returns false before comparing any
        // characters.
        assertTrue(!mutableString1.equals(mutableString3));

        // The copy constructor points at the source's backing array, offset and count and also
        // takes its cached hash, so equality still rests on comparing characters.
        final MutableString mutableString4 = new MutableString(mutableString1);
        final MutableString mutableString5 = new MutableString(mutableString3);

        assertEquals(mutableString1, mutableString4);
        assertTrue(!mutableString1.equals(mutableString5));

        // equals checks for null before the class test, so null gives false rather than an
        // exception.
        assertTrue(!mutableString1.equals(null));
    }

    /**
     * Test to ensure that the equals method does what it's supposed to do.
     **/
    public void testEqualsSensitivity()
    {
        final MutableString mutableString1 = new MutableString("hello");
        final MutableString mutableString2 = new MutableString("hello");
        final MutableString mutableString1_upercase = new MutableString("HellO");

        assertEquals(mutableString1, mutableString1);
        assertEquals(mutableString1, mutableString2);
        // MutableString.equals compares chars exactly, so 'h' against 'H' makes these unequal in
        // both directions.
        assertTrue(!mutableString1.equals(mutableString1_upercase));
        assertTrue(!mutableString1_upercase.equals(mutableString1));
        assertTrue(!mutableString2.equals(mutableString1_upercase));

        // The test expects the case-insensitive subclass to match a plain string that differs only
        // in case when it is the receiver.
        MutableString insensitive = new CaseInsensitiveMutableString("hello");

        assertEquals(insensitive, insensitive);
        assertEquals(insensitive, mutableString2);
        assertTrue(insensitive.equals(mutableString1_upercase));
        // With a plain MutableString as receiver its own exact comparison runs, so the relation is
        // one-way here.
        assertTrue(!mutableString1_upercase.equals(insensitive));
        assertTrue(!mutableString2.equals(mutableString1_upercase));
    }
    
    /**
     * testHashCode
     **/
    public void testHashCode()
    {
        final MutableString mutableString1 = new MutableString("hEllo");
        final MutableString mutableString2 = new MutableString("hEllo");
        final MutableString mutableString3 = new MutableString("hello2");

        assertTrue(mutableString1.hashCode() == mutableString1.hashCode());
        assertTrue(mutableString1.hashCode() == mutableString2.hashCode());
        // hashSensitive folds h = 31*h + c over the characters, so "ab" hashes to 31*97 + 98 =
        // 3105, and these two texts give different values.
        assertTrue(mutableString1.hashCode() != mutableString3.hashCode());

        final MutableString mutableString4 = new MutableString(mutableString1);
        final MutableString mutableString5 = new MutableString(mutableString3);

        // mutableString4 copied mHash from mutableString1, which was already cached by the call
        // above, so the values match without recomputing.
        assertTrue(mutableString1.hashCode() == mutableString4.hashCode());
        assertTrue(mutableString1.hashCode() != mutableString5.hashCode());
    }

    /**
     * testHashCodeSensitivity
     **/
    public void testHashCodeSensitivity()
    {
        final MutableString mutableString1 = new MutableString("hEllo");
        final MutableString mutableString2 = new MutableString("hEllo");
        final MutableString mutableString1_upercase = new MutableString("HellO");

        assertTrue(mutableString1.hashCode() == mutableString1.hashCode());
        assertTrue(mutableString1.hashCode() == mutableString2.hashCode());
        assertTrue(mutableString1.hashCode() != mutableString1_upercase.hashCode());

        assertTrue(mutableString1_upercase.hashCode() != mutableString1.hashCode());
        assertTrue(mutableString2.hashCode() != mutableString1_upercase.hashCode());

        MutableString insensitive1 = new CaseInsensitiveMutableString("hEllo");
        MutableString insensitive2 = new CaseInsensitiveMutableString("hEllo");

        assertTrue(insensitive1.hashCode() == insensitive1.hashCode());
        // The test expects the case-insensitive subclass to hash the same text differently from a
        // plain MutableString.
        assertTrue(insensitive1.hashCode() != mutableString2.hashCode());
        assertTrue(insensitive1.hashCode() == insensitive2.hashCode());
        assertTrue(insensitive2.hashCode() == insensitive1.hashCode());
        assertTrue(mutableString2.hashCode() != insensitive2.hashCode());
    }

    /**
     * <p>
     * Test out the intern methodology
     * </p>
     **/
    public void testIntern()
    {
        // Test interning up a basic unique string
        final String TEST_STRING = "hello" + System.currentTimeMillis();

        // The timestamp makes the text unlikely to be in the static intern table already, since
        // entries persist across tests.
        MutableString mutableString1 = new MutableString(TEST_STRING);
        MutableString mutableString2 = mutableString1.intern();

        assertEquals(mutableString1, mutableString2);
        // For a new entry the table's factory rewrites the passed object in place and returns it,
        // so intern hands back the very same instance.
        assertTrue(mutableString1 == mutableString2);

        // A second, separate string with equal text is expected to resolve to the instance stored
        // above.
        MutableString mutableString3 = new MutableString(TEST_STRING).intern();

        assertEquals(mutableString1, mutableString3);
        assertTrue(mutableString1 == mutableString3);

        final String testString = new String("hello" + System.currentTimeMillis());
        final char []testChars  = testString.toCharArray();
        final int testOffset    = 2;
        final int testLength    = testChars.length - testOffset;

        // Try a string with sparce character contents
        MutableString mutableString4 = new MutableString(testChars, testOffset, testLength);

        assertEquals(testString.substring(testOffset), mutableString4.toString());

        // Interning a new entry copies the mCount characters at mOffset into an exactly sized
        // array and calls setContents, which resets the offset to 0 and clears the hash; the
        // checks below confirm the visible text is unchanged.
        MutableString mutableString5 = mutableString4.intern();

        assertEquals("Should have been a unique string and have been interned", mutableString4, mutableString5);

        // After interning the mutable string's actual contents state should not have changed
        assertEquals(testString.substring(testOffset), mutableString4.toString());

        // After interning the mutable string's actual contents state should not have changed
        assertEquals(testString.substring(testOffset), mutableString5.toString());
    }

    public void testToUpperCase()
    {
        // With no characters the search loop ends at firstLower == len == 0, so nothing is
        // allocated or changed.
        assertEquals("", new MutableString("").toUpperCase().toString());
        assertEquals(" ", new MutableString(" ").toUpperCase().toString());
        assertEquals("\t", new MutableString("\t").toUpperCase().toString());
        assertEquals("\n", new MutableString("\n").toUpperCase().toString());
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", new MutableString("ABCDEFGHIJKLMNOPQRSTUVWXYZ").toUpperCase().toString());
        // toUpperCase() uses the default locale; if its language is "tr", lowercase i becomes the
        // dotted capital, so these expectations assume a non-Turkish default.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", new MutableString("abcdefghijklmnopqrstuvwxyz").toUpperCase().toString());
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", new MutableString("aBcDeFgHiJkLmnOpqRstuVwxyZ").toUpperCase().toString());
        assertEquals("0123456789", new MutableString("0123456789").toUpperCase().toString());
        assertEquals("~!@#$%^&*()_+;',./[]{}", new MutableString("~!@#$%^&*()_+;',./[]{}").toUpperCase().toString());
        // The first character that changes is 'h' at index 3, so the first three characters are
        // copied as they are and the rest converted.
        assertEquals(" \nTHE", new MutableString(" \nThe").toUpperCase().toString());
        // I _believe_ that unicode characters over 0x100 were absolute and didn't require
        // a locale to convert their ultimate case (this is NOT true for the turkish dotted/undotted i)
        assertEquals("\u34dd", new MutableString("\u34dd").toUpperCase().toString());
        // NUL has no case mapping, so the scan finds nothing to convert and the contents stay as
        // they were.
        assertEquals("\000", new MutableString("\000").toUpperCase().toString());
        assertEquals("\000CAT", new MutableString("\000cat").toUpperCase().toString());
    }

    public void testToLowerCase()
    {
        assertEquals("", new MutableString("").toLowerCase().toString());
        assertEquals(" ", new MutableString(" ").toLowerCase().toString());
        assertEquals("\t", new MutableString("\t").toLowerCase().toString());
        assertEquals("\n", new MutableString("\n").toLowerCase().toString());
        assertEquals("abcdefghijklmnopqrstuvwxyz", new MutableString("ABCDEFGHIJKLMNOPQRSTUVWXYZ").toLowerCase().toString());
        assertEquals("abcdefghijklmnopqrstuvwxyz", new MutableString("abcdefghijklmnopqrstuvwxyz").toLowerCase().toString());
        assertEquals("abcdefghijklmnopqrstuvwxyz", new MutableString("aBcDeFgHiJkLmnOpqRstuVwxyZ").toLowerCase().toString());
        assertEquals("0123456789", new MutableString("0123456789").toLowerCase().toString());
        assertEquals("~!@#$%^&*()_+;',./[]{}", new MutableString("~!@#$%^&*()_+;',./[]{}").toLowerCase().toString());
        // The first character that changes is 'T' at index 2, so only " \n" is copied before
        // conversion begins.
        assertEquals(" \nthe", new MutableString(" \nThe").toLowerCase().toString());
        // I _believe_ that unicode characters over 0x100 were absolute and didn't require
        // a locale to convert their ultimate case (this is NOT true for the turkish dotted/undotted i)
        assertEquals("\u34dd", new MutableString("\u34dd").toLowerCase().toString());
        assertEquals("\000", new MutableString("\000").toLowerCase().toString());
        assertEquals("\000cat", new MutableString("\000cat").toLowerCase().toString());
    }
    
    public void testSetChar()
    {
        MutableString mutableString = new MutableString("test");
        
        // Test out of range errors
        try
        {
            // setChar accepts only 0 <= index < mCount, so -1, length, length + 1 and
            // Integer.MAX_VALUE are each rejected.
            mutableString.setChar(-1, '0');
            Assert.fail("Bad setChar");
        }                
        catch (StringIndexOutOfBoundsException exception)
        {
            // Valid, expected behavior
        }
        
        try
        {
            mutableString.setChar(mutableString.length(), '0');
            Assert.fail("Bad setChar");
        }                
        catch (StringIndexOutOfBoundsException exception)
        {
            // Valid, expected behavior
        }

        try
        {
            mutableString.setChar(mutableString.length() + 1, '0');
            Assert.fail("Bad setChar");
        }                
        catch (StringIndexOutOfBoundsException exception)
        {
            // Valid, expected behavior
        }

        try
        {
            // Integer.MAX_VALUE fails the index < mCount test before index + mOffset is ever
            // formed, so no overflow reaches the array access.
            mutableString.setChar(Integer.MAX_VALUE, '0');
            Assert.fail("Bad setChar");
        }                
        catch (StringIndexOutOfBoundsException exception)
        {
            // Valid, expected behavior
        }
        
        // Assign the individual characters over 
        mutableString.setChar(0, 't');
        // The string was built from toCharArray of a literal, a fresh array, so writing into it
        // touches no other string.
        Assert.assertEquals("test", mutableString.toString());

        // Set the first character back to upper case T
        mutableString.setChar(0, 'T');
        Assert.assertEquals("Test", mutableString.toString());

        // Test internal character effects
        mutableString.setChar(1, 'E');
        Assert.assertEquals("TEst", mutableString.toString());

        mutableString.setChar(2, 'S');
        Assert.assertEquals("TESt", mutableString.toString());

        mutableString.setChar(3, 'T');
        Assert.assertEquals("TEST", mutableString.toString());

        // Set to the same value again
        mutableString.setChar(3, 'T');
        Assert.assertEquals("TEST", mutableString.toString());

        // Test a char that is not in the original string
        mutableString.setChar(3, '0');
        Assert.assertEquals("TES0", mutableString.toString());
        
        // Test non-printable chars
        mutableString.setChar(3, (char)0);
        // toString copies the range by count, so an embedded NUL stays part of the text.
        Assert.assertEquals("TES\000", mutableString.toString());

        mutableString.setChar(3, (char)32);
        Assert.assertEquals("TES ", mutableString.toString());
        
        mutableString.setChar(3, (char)14557);
        Assert.assertEquals("TES\u38dd", mutableString.toString());
        
        mutableString.setChar(3, (char)10);
        Assert.assertEquals("TES\n", mutableString.toString());
    }
    
    public void testLength()
    {
        assertEquals(0, new MutableString("").length());
        assertEquals(1, new MutableString("0").length());        
        assertEquals(10, new MutableString("0123456789").length());

        // Test long lengths
        for (int length = 1; length < 1000000; length += length)
        {            
            // length doubles each pass (1, 2, 4 … 524288), giving 20 zero-filled arrays; the next
            // value, 1048576, ends the loop.
            assertEquals(length, new MutableString(new char[length]).length());
        }

        // Test substrings for length
        char []test = new char[1000000];
        final Random random = new Random();
        
        for (int i = 0; i < 1000; i++)
        {
            // offset lies in 0..999998 and length in 0..(999999 - offset), so offset + length
            // never exceeds 999999 and passes setContents' bound check; e.g. offset 999998 allows
            // length 0 or 1.
            int offset = random.nextInt(999999);
            int length = random.nextInt(1000000 - offset);
            
            // No copy is made, so all 1000 views share the single test array.
            assertEquals(length, new MutableString(test, offset, length).length());
        }
    }
    
    public static Test suite()
    {
        // The Class is looked up once by name and cached in the static field for later calls.
        return new TestSuite(mutableStringTestClass == null ? (mutableStringTestClass = loadClass("com.alnora.util.MutableStringTest")) : mutableStringTestClass);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    /**
     * class/NoClassDefFoundError emulation
     **/
    static Class mutableStringTestClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as an Error, so callers of suite() need no
            // checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
