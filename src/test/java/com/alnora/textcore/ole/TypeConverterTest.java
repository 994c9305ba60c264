/*
 * Checks TypeConverter's little-endian decoding: getValue over every byte value, getWord over
 * every 16-bit value, and getInt on random ints. Each multi-byte check is repeated at offset 1,
 * after a filler byte, to show that the offset argument is honoured.
 */
package com.alnora.textcore.ole;

import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <p>Test cases for the OLE type converter object.</p>
 */
public class TypeConverterTest extends TestCase {

    public TypeConverterTest(final String aName) {
        super(aName);
    }

    public void testGetValue() {
        // The bound is 127 * 2 + 2 = 256, so i covers 0 to 255. Casting 200 to byte gives -56, and
        // getValue must add 256 to return 200.
        for (int i=0;i<Byte.MAX_VALUE*2 + 2;i++) {
            assertEquals(i, TypeConverter.getValue((byte)i));
        }
    }
       
    public void testGetWord() {
    	final byte[] test = new byte[2];
        for (int i=0;i<(1 << 16);i++) {
            test[0]=(byte)i;
            test[1]=(byte)(i>>8);
            assertEquals(i, TypeConverter.getWord(test, 0));
        }
        // The filler byte 42 at index 0 fails the check if getWord reads from 0 instead of
        // anOffset; the step of 37 samples the range.
        final byte[] psTest = new byte[3];psTest[0]=(byte)42;
        for (int i=0;i<(1 << 16);i+=37) {
            psTest[1]=(byte)i;
            psTest[2]=(byte)(i>>8);
            assertEquals(i, TypeConverter.getWord(psTest, 1));
        }
    }
       
    public void testGetInt() {
        // The Random has no seed, so each run tries different values.
        final Random aSource=new Random();
        final byte[] test = new byte[4];
        for (int i=0;i<1000;i++) {
        	final int intValue=aSource.nextInt();
            // The lowest byte goes first, matching getInt, which reads from pos + 3 down to pos.
            test[0]=(byte)intValue;
            test[1]=(byte)(intValue>>8);
            test[2]=(byte)(intValue>>16);
            test[3]=(byte)(intValue>>24);
            assertEquals(intValue, TypeConverter.getInt(test, 0));
        }
        final byte[] psTest = new byte[5];psTest[0]=(byte)42;
        for (int i=0;i<20;i++) {
        	final int intValue=aSource.nextInt();
            psTest[1]=(byte)intValue;
            psTest[2]=(byte)(intValue>>8);
            psTest[3]=(byte)(intValue>>16);
            psTest[4]=(byte)(intValue>>24);
            assertEquals(intValue, TypeConverter.getInt(psTest, 1));
        }
    }
       
    public static Test suite() {
        return new TestSuite(TypeConverterTest.class);
    }

    public static void main(final String[] args) {
        junit.textui.TestRunner.run(suite());
    }

}
