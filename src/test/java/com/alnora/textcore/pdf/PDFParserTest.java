/*
 * Runs short PDF text through a PDFTokenizer into PDFParser and checks what getObject assembles:
 * numbers and booleans, dictionaries, arrays, and an integer near the end of the input. Each test
 * joins its samples, each with a leading space, into one input and reads them back in order, so a
 * sample that takes too many or too few tokens shifts every later result. The parser gets a null
 * PDF, which it only uses to resolve a stream Length given as a reference.
 */
package com.alnora.textcore.pdf;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFParserTest extends TestCase {

	public PDFParserTest(String s) {
		super(s);
	}

	public void testNull() {
		try {
			// The constructor is inside the try too, because PDFParser reads two objects from the
			// tokenizer while it is being built and may throw before getObject runs.
			new PDFParser(null, new PDFTokenizer(null, 0)).getObject();
			Assert.fail("Expected exception did not happen");
		} catch (PDFException ex) {
			// thrown, valid test
		}
	}

	public void testNumberAndBooleanParsing() {
		try {
			String[] validStrings = {
								"0", "1", "10", "100", "123456789",
								"-2", "-20", "-100",
								"1.0", "10.0", "3.1415926", ".1",
								"-1.0", "-10.0", "-3.1415", "-.1",
								"true", "false"
			};

			StringBuffer src = new StringBuffer();
			for (int i = 0; i < validStrings.length; i++)
				src.append(' ').append(validStrings[i]);

			PDFParser parser = new PDFParser(null, new PDFTokenizer(new ByteArrayInputStream(src.toString().getBytes()), 0));
			for (int i = 0; i < validStrings.length; i++) {
				PDFObject obj = parser.getObject();
				if (obj.getType() == PDFObject.PDF_INTEGER) {
					// The source text has to parse as the type the parser chose: if "1.0" came
					// back as PDF_INTEGER, Integer.parseInt would throw NumberFormatException and
					// end the test with an error.
					Assert.assertEquals(Integer.parseInt(validStrings[i]), ((Integer)obj.getValue()).intValue());
				} else if (obj.getType() == PDFObject.PDF_REAL) {
					Assert.assertEquals(Double.parseDouble(validStrings[i]), ((Double)obj.getValue()).doubleValue(), 1e-7);
				} else if (obj.getType() == PDFObject.PDF_BOOLEAN) {
					Assert.assertEquals(validStrings[i], obj.toString());
				} else
					Assert.fail("Bad type");
			}
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}

	public void testDictionaryParsing() {
		try {
			String[] validStrings = {
								"<</Font 43 /Random true>>",
								"<<>>"
			};

			StringBuffer src = new StringBuffer();
			for (int i = 0; i < validStrings.length; i++)
				src.append(' ').append(validStrings[i]);

			PDFParser parser = new PDFParser(null, new PDFTokenizer(new ByteArrayInputStream(src.toString().getBytes()), 0));
			for (int i = 0; i < validStrings.length; i++) {
				// In the first sample, 43 is followed by the name /Random rather than R, so it
				// stays an integer. "<<>>" comes last, so nothing follows its closing token, the
				// stream check is skipped and the result is an empty dictionary.
				PDFObject obj = parser.getObject();
				if (obj.getType() != PDFObject.PDF_DICTIONARY)
					Assert.fail("Resulting type was not mPDFDictionary");
			}
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}

	public void testArrayParsing() {
		try {
			String[] validStrings = {
								"[/Font 43 /Random true]",
								"[]"
			};

			StringBuffer src = new StringBuffer();
			for (int i = 0; i < validStrings.length; i++)
				src.append(' ').append(validStrings[i]);

			PDFParser parser = new PDFParser(null, new PDFTokenizer(new ByteArrayInputStream(src.toString().getBytes()), 0));
			for (int i = 0; i < validStrings.length; i++) {
				PDFObject obj = parser.getObject();
				if (obj.getType() != PDFObject.PDF_ARRAY)
					Assert.fail("Resulting type was not mPDFArray");
			}
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}

	/**
	 * An integer just before the last object of the input is an integer, not a failed reference.
	 */
	public void testIntegerBeforeLastObject() throws PDFException {
		// Trace: reading 1 moves current to 2, and next is "]", not R, so 1 stays an integer.
		// Reading 2 moves current to "]" with next null; only current is checked for end of input,
		// so this does not throw. "]" then closes the array and leaves current null.
		PDFParser parser = new PDFParser(null, new PDFTokenizer(new ByteArrayInputStream("[1 2]".getBytes()), 0));
		PDFObject obj = parser.getObject();
		Assert.assertEquals(PDFObject.PDF_ARRAY, obj.getType());
		Assert.assertEquals(2, ((Vector)obj.getValue()).size());
		// With current null, getObject returns null rather than throwing.
		Assert.assertNull(parser.getObject());
	}

	public static Test suite() {
			return new TestSuite((suiteClass == null) ? (suiteClass = classForName("com.alnora.textcore.pdf.PDFParserTest")) : suiteClass);
	}

	public static void main(String argv[])
	{
			TestRunner.run(suite());
	}

	static Class suiteClass;

	static Class classForName(String s)
	{
	 try
	 {
			 return Class.forName(s);
	 }
	 catch(ClassNotFoundException classnotfoundexception)
	 {
			 throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	 }
	}

}
