/*
 * Checks that ASCIIOutputMap turns three glyph names into the expected text: space into a blank, A
 * into itself, and cent into the plain letter c.
 */
package com.alnora.textcore.pdf.encoding;

import junit.framework.TestCase;

public class ASCIIOutputMapTest
    extends TestCase
{
    public void test()
    {
        OutputMap om = new ASCIIOutputMap();
        assertEquals(" ", om.get("space"));
        assertEquals("A", om.get("A"));
        assertEquals("c", om.get("cent"));
    }

	public ASCIIOutputMapTest(String arg0) {
		super(arg0);
	}

	/**
	 * JUnit's TestSuite(Class) gathers every public method named test..., and the package AllTests
	 * calls this method to include these checks.
	 */
	public static junit.framework.Test suite() {
		Class theClass = ASCIIOutputMapTest.class;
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
			// A missing class becomes an unchecked NoClassDefFoundError that keeps the original
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
