/*
 * Checks that UnicodeOutputMap yields the Unicode character for each glyph name, from ASCII cases
 * such as space and A to thorn and universal outside ASCII.
 */
package com.alnora.textcore.pdf.encoding;

import junit.framework.TestCase;

public class UnicodeOutputMapTest
    extends TestCase
{

    public void test()
    {

        OutputMap om = new UnicodeOutputMap();

        assertEquals(" ", om.get("space"));

        assertEquals("A", om.get("A"));

        // thorn must give U+00FE, inside Latin-1, while universal must give U+2200, beyond the
        // one-byte range.
        assertEquals("\u00fe", om.get("thorn"));

        assertEquals("\u2200", om.get("universal"));

    }
	public UnicodeOutputMapTest(String arg0) {
		super(arg0);
	}

	public static junit.framework.Test suite() {
		Class theClass = UnicodeOutputMapTest.class;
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
