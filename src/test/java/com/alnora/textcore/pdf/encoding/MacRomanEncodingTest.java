package com.alnora.textcore.pdf.encoding;

import junit.framework.TestCase;

/**
 * Tests {@link com.alnora.textcore.pdf.encoding.MacRomanEncoding}.
 */
public class MacRomanEncodingTest extends TestCase {

    public void test() {

        Encoding e = new MacRomanEncoding();

        // Look up every one of the 256 byte values.
        byte b = 0;
        // Incrementing the byte wraps it from 127 to -128 and then back to 0, so the do-while
        // visits all 256 values. A lookup that throws on any byte fails the test.
        do {
            @SuppressWarnings("unused")
            String disc = e.get((byte) b);
            ++b;
        } while (b != 0);


        assertEquals("space", e.get((byte) 32));

        // add takes an int code and replaces the existing mapping for 32.
        e.add( 32, "chocolate");

        assertEquals("chocolate", e.get((byte) 32));

    }

	public MacRomanEncodingTest(String arg0) {
		super(arg0);
	}

	public static junit.framework.Test suite() {
		Class theClass = MacRomanEncodingTest.class;
		return new junit.framework.TestSuite(theClass);
	}

	/**
	 * To run with text only interface.
	 */
	public static void main(String args[]) {
		junit.textui.TestRunner.run(suite());
	}

	/**
	 * Loads the a class given it's name.
	 */
	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
