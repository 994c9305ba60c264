/*
 * Tests XMLVerify by writing three temporary XML files (one that matches an inline DTD, one well
 * formed but breaking that DTD, one not well formed), then checking them with two XMLVerify
 * instances built with different flags, plus a path that does not exist.
 */
package com.alnora.util.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test XMLVerify on well formed, broken and invalid files.
 */
public class XMLVerifyTest extends TestCase {

	public XMLVerifyTest(String name) {
		super(name);
	}

	/**
	 * FileWriter uses the platform's default encoding, and each file is deleted when the JVM
	 * exits.
	 */
	private static File write(String text) throws IOException {
		File f = File.createTempFile("XMLVerifyTest", ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/**
	 * A document that breaks its DTD passes only without validation; a broken one never passes.
	 */
	public void testVerify() throws IOException {
		String dtd = "<!DOCTYPE a [<!ELEMENT a (b)*><!ELEMENT b (#PCDATA)>]>";
		File good = write(dtd + "<a><b>x</b></a>");
		// The element c is undeclared and not allowed by (b)*, so only a validating check can
		// reject this file.
		File invalid = write(dtd + "<a><c/></a>");
		File broken = write("<a><b></a>");
		XMLVerify plain = new XMLVerify(true, false, false, true);
		XMLVerify validating = new XMLVerify(true, true, false, false);
		assertTrue(plain.verify(good.getPath()));
		assertTrue(validating.verify(good.getPath()));
		assertTrue(plain.verify(invalid.getPath()));
		assertFalse(validating.verify(invalid.getPath()));
		assertFalse(plain.verify(broken.getPath()));
		// No file with this name is ever written, so verify must return false here instead of
		// throwing.
		assertFalse(plain.verify(new File(good.getPath() + ".missing").getPath()));
	}

	public static Test suite() {
		return new TestSuite(XMLVerifyTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
