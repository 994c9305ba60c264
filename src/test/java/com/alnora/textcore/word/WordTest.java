/*
 * Runs Word end to end on sample .doc resources from the classpath: setDocument parses the
 * container and FIB, then getText returns the text, and each test checks the result. Most tests
 * turn checked exceptions into assertion failures. testRandomGlitching feeds corrupted bytes and
 * accepts only WordException or OLEException.
 */
package com.alnora.textcore.word;

import com.alnora.textcore.ole.OLEException;
import com.alnora.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * This is a test of the
 * <link>com.alnora.textcore.word.Word.</link> class.
 **/
public class WordTest extends TestCase {
	/**
	 * Only requires more than 100 characters, so it catches an empty or cut-short extraction but
	 * not wrong characters.
	 */
	public void test1() {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		InputStream is = null;

		try {
			Word word = new Word();
			is = cl.getResourceAsStream("com/alnora/textcore/ole/examples/text2.doc");
			word.setDocument(is);
			Assert.assertTrue(word.getText().length() > 100);
		} catch (java.io.IOException ioex) {
			Assert.fail("Unexpected IO problem: "+ioex.getMessage());
		} catch (WordException wex) {
			Assert.fail("Unexpected Word problem: "+wex.getMessage());
		} catch (OLEException oex) {
			Assert.fail("Unexpected OLE problem: "+oex.getMessage());
		}
	}

	public void testGreek() {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		InputStream is = null;

		try {
			Word word = new Word();
			is = cl.getResourceAsStream("com/alnora/textcore/word/examples/greek.doc");
			word.setDocument(is);
			String res = word.getText();
			Assert.assertTrue(res.length() > 100);
			int n = 0;
			for (int i = 0; i < res.length(); i++) {
				char c = res.charAt(i);
				// U+0300 to U+03FF covers combining marks and Greek. The 8-bit paths of getText
				// yield nothing above U+00FF, so a high count shows the 16-bit branch was taken.
				if ((c >= 0x0300 && c <= 0x03ff) || c == ' ' || c == '\n') {
					n++;
				}
			}
			Assert.assertTrue(""+n, (n > 0.8 * res.length()));
		} catch (java.io.IOException ioex) {
			Assert.fail("Unexpected IO problem: "+ioex.getMessage());
		} catch (WordException wex) {
			Assert.fail("Unexpected Word problem: "+wex.getMessage());
		} catch (OLEException oex) {
			Assert.fail("Unexpected OLE problem: "+oex.getMessage());
		}
	}

	/**
	 * Text stored 8-bit in a file that flags extended characters keeps its Latin 1 letters.
	 */
	public void testEightBitText() throws Exception {
		byte[] data = HttpUtils.readData(ClassLoader.getSystemClassLoader()
				.getResourceAsStream("com/alnora/textcore/word/examples/text.doc"));
		// ISO-8859-1 maps each byte to one char of equal value, so indexes found in raw are also
		// offsets into data.
		String raw = new String(data, "ISO-8859-1");
		data[raw.indexOf("\u00ec\u00a5") + 11] |= 0x10; // the FIB's extended character flag
		// Index 4 of "Harbour" is its 'o', and 0xE9 is é in Latin 1. In the one-byte branch,
		// (char)(0xE9 & 0xFF) is U+00E9, which filterChar keeps because it is at least a space and
		// defined.
		data[raw.indexOf("Harbour") + 4] = (byte)0xe9;
		Word word = new Word();
		word.setDocument(new ByteArrayInputStream(data));
		// Passes only if getText, with the flag set, judges this stream 8-bit and does not pair
		// bytes into 16-bit characters.
		Assert.assertTrue(word.getText().startsWith("Harb\u00e9ur Report"));
	}

	public void testRandomGlitching() {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		InputStream is = null;
		// No seed is given, so each run alters different bytes and a failure may not repeat.
		Random rand = new Random();
		byte[] data;
		Word word;

		try {
			is = cl.getResourceAsStream("com/alnora/textcore/ole/examples/text2.doc");
			data = HttpUtils.readData(is);
			word = new Word();
		} catch (IOException e) {
			Assert.fail("Ug! Could not read test file.");
			throw new RuntimeException(e); // Trick compiler.
		}


		//
		// First modify one byte at the time...
		//
		for (int i = 0; i < 20; i++) {
			try {
				int r = rand.nextInt(data.length);
				byte tmp = data[r];
				// The cast keeps the low 8 bits of the random int, so any byte value can appear,
				// including the old one.
				data[r] = (byte)rand.nextInt();
				word.setDocument(new ByteArrayInputStream(data));
				String res = word.getText();
				// The old byte is put back only when both calls return; if either throws, the
				// change stays for later rounds.
				data[r] = tmp; /* Restore */
			} catch (WordException wex) {
				// Pass
			} catch (OLEException oex) {
				// Pass
			} catch (Exception ex) {
				ex.printStackTrace();
				Assert.fail("Bad exception: "+ex.getMessage());
			}
		} // for i...

		//
		// Now try more at the time...
		//
		for (int i = 0; i < 20; i++) {
			try {
				int r = rand.nextInt(data.length);
				// Nothing is restored here, so the changes pile up and later rounds parse data
				// with many altered bytes.
				data[r] = (byte)rand.nextInt();
				word.setDocument(new ByteArrayInputStream(data));
				String res = word.getText();
			} catch (WordException wex) {
				// Pass
			} catch (OLEException oex) {
				// Pass
			} catch (Exception ex) {
				ex.printStackTrace();
				Assert.fail("Bad exception: "+ex.getMessage());
			}
		} // for i...
	}

	public WordTest(String sTestName) {
		super(sTestName);
	}

	public static Test suite() {
		return new TestSuite((testClass == null) ? (testClass = classForName("com.alnora.textcore.word.WordTest")) : testClass);
	}
	/**
	 * This method is used to run the test suite directly.
	 */
	public static void main(String args[]) {
		TestRunner.run(suite());
	}

	static Class testClass;

	/**
	 * Same lookup as in FIBTest, keyed by this class's literal name.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
