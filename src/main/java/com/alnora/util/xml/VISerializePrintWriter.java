/*
 * Writes an XML document as indented text to a PrintWriter, passing every element name, attribute
 * name and attribute value through XMLProtect.protect. mIndent counts the open elements:
 * elementStart prints at the current depth and then increments it, elementEnd decrements it first
 * so the closing tag lines up with its start tag, and elementStartEnd leaves it unchanged. Start
 * and end calls must pair, or every later line is indented wrongly.
 */
package com.alnora.util.xml;

import java.io.PrintWriter;

public class VISerializePrintWriter implements VISerializeWriter {

	public static final String INDENT = "  ";

	private final PrintWriter   mPW;
	private       int           mIndent = 0;

	public VISerializePrintWriter(PrintWriter pw) {
		if (pw == null) {
			throw new NullPointerException();
		}
		mPW = pw;
	}

	public void header() {
		mPW.print("<?xml version=\"1.0\"?>\n");
	}

	public void elementStart(String name, String[][] attributes) {
		for (int i = 0; i < mIndent; i++) {
			mPW.print(INDENT);
		}
		mPW.print("<" + XMLProtect.protect(name));
		if (attributes != null) {
			for (int i = 0; i < attributes.length; i++) {
	            mPW.print(" " + XMLProtect.protect(attributes[i][0]) + "=\"" +
	            		  XMLProtect.protect(attributes[i][1]) + "\"");
			}
		}
		mPW.print(">\n");
		mIndent++;
	}

	public void elementStartEnd(String name, String[][] attributes) {
		for (int i = 0; i < mIndent; i++) {
			mPW.print(INDENT);
		}
		mPW.print("<" + XMLProtect.protect(name));
		if (attributes != null) {
			for (int i = 0; i < attributes.length; i++) {
	            mPW.print(" " + XMLProtect.protect(attributes[i][0]) + "=\"" +
	            		  XMLProtect.protect(attributes[i][1]) + "\"");
			}
		}
		mPW.print("/>\n");
	}

	public void elementEnd(String name) {
		mIndent--;
		for (int i = 0; i < mIndent; i++) {
			mPW.print(INDENT);
		}
		mPW.print("</" + XMLProtect.protect(name) + ">\n");
	}
}
