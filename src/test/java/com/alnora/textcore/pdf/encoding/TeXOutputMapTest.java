/*
 * Checks that TeXOutputMap passes space and A through as plain text but gives thorn as the TeX
 * control word \thorn wrapped in braces.
 */
package com.alnora.textcore.pdf.encoding;

import junit.framework.TestCase;

public class TeXOutputMapTest
    extends TestCase
{

    public void test()
    {

        OutputMap om = new TeXOutputMap();

        assertEquals(" ", om.get("space"));

        assertEquals("A", om.get("A"));

        // The doubled backslash in the Java literal is a single backslash in the string being
        // compared.
        assertEquals("{\\thorn}", om.get("thorn"));

    }

	public TeXOutputMapTest(String arg0) {
		super(arg0);
	}

	public static junit.framework.Test suite() {
		Class theClass = TeXOutputMapTest.class;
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
