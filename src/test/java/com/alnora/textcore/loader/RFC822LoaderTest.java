package com.alnora.textcore.loader;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * Tests for the RFC822 mail loader.
 */
public class RFC822LoaderTest extends TestCase {

	public RFC822LoaderTest(String name) {
		super(name);
	}

	/**
	 * Header fields become elements; the body is the text after the blank line.
	 */
	public void testMessage() throws Exception {
		String mail = "From: ann@example.org\nSubject: boats\n\nThe boats are in.\n";
		Document doc = new RFC822Loader().load(new ByteArrayInputStream(mail.getBytes()));
		assertEquals(" boats\n", doc.getElementsByTagName("SUBJECT").item(0).getTextContent());
		assertEquals("The boats are in.\n", doc.getElementsByTagName("BODY").item(0).getTextContent());
	}

	/**
	 * A header line with an empty name fails only this load, with ContentException.
	 */
	public void testEmptyHeaderName() throws Exception {
		String mail = "From: ann@example.org\n: stray\nSubject: boats\n\nThe boats are in.\n";
		try {
			new RFC822Loader().load(new ByteArrayInputStream(mail.getBytes()));
			fail("Loaded a header without a name");
		} catch (ContentException e) {
			// expected
		}
	}
}
