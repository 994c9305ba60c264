/*
 * JUnit 3 tests for both directions of XMLProtect: protect escaping, replaceSpecials decoding, and
 * round trips through both. The two tables here must match XMLProtect's own index for index,
 * because testReplaceSpecials asserts each pair against its output. suite builds the test suite
 * from the loaded class, and main runs it with the text runner.
 */
package com.alnora.util.xml;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test the XMLProtect utility class.
 */
public class XMLProtectTest extends TestCase {
	/**
	 * Entity names without the leading '&'; the entry at each index pairs with the REPLACEMENTS
	 * entry at the same index.
	 */
	private static final String ACCENTS[] = { "AElig;", "AMP;", "Aacute;",
			"Acirc;", "Agrave;", "Aring;", "Atilde;", "Auml;", "COPY;",
			"Ccedil;", "ETH;", "Eacute;", "Ecirc;", "Egrave;", "Euml;", "GT;",
			"Iacute;", "Icirc;", "Igrave;", "Iuml;", "LT;", "Ntilde;",
			"Oacute;", "Ocirc;", "Ograve;", "Oslash;", "Otilde;", "Ouml;",
			"QUOT;", "REG;", "THORN;", "Uacute;", "Ucirc;", "Ugrave;",
			"Uuml;", "Yacute;", "aacute;", "acirc;", "acute;", "aelig;",
			"agrave;", "amp;", "aring;", "atilde;", "auml;", "brvbar;",
			"ccedil;", "cedil;", "cent;", "copy;", "curren;", "deg;",
			"divide;", "eacute;", "ecirc;", "egrave;", "eth;", "euml;",
			"frac12;", "frac14;", "frac34;", "gt;", "iacute;", "icirc;",
			"iexcl;", "igrave;", "iquest;", "iuml;", "laquo;", "lt;", "macr;",
			"micro;", "middot;", "nbsp;", "not;", "ntilde;", "oacute;",
			"ocirc;", "ograve;", "ordf;", "ordm;", "oslash;", "otilde;",
			"ouml;", "para;", "plusmn;", "pound;", "quot;", "raquo;", "reg;",
			"sect;", "shy;", "sup1;", "sup2;", "sup3;", "szlig;", "thorn;",
			"times;", "uacute;", "ucirc;", "ugrave;", "uml;", "uuml;",
			"yacute;", "yen;", "yuml;" };

	/**
	 * Expected plain text for each ACCENTS entry. An entity added to XMLProtect but not here goes
	 * untested, and a shift in order makes the loop fail.
	 */
	private static final String REPLACEMENTS[] = { "AE", "&", "A", "A", "A",
			"A", "A", "A", "(c)", "C", "Eth", "E", "E", "E", "E", ">", "I",
			"I", "I", "I", "<", "N", "O", "O", "O", "O", "O", "O", "\"", "R",
			"Th", "U", "U", "U", "U", "Y", "a", "a", "'", "ae", "a", "&", "a",
			"a", "a", "-", "c", ",", "c", "(c)", "$", "", "/", "e", "e", "e",
			"eth", "e", "1/2", "1/4", "3/4", ">", "i", "i", "!", "i", "?", "i",
			"`", "<", "-", "u", ".", " ", "-", "n", "o", "o", "o", "a", "o",
			"o", "o", "o", "\n\n", "+/-", "#", "\"", "'", "R", "\n\n", "-",
			"1", "2", "3", "ss", "th", "*", "u", "u", "u", "\"", "u", "y", "Y",
			"y" };

	public XMLProtectTest(String name) {
		super(name);
	}
	
	/**
	 * Test <code>protect</code>.
	 */
	public void testProtect() {
		// null passes straight through, and the empty string is returned before any buffer is
		// built.
		assertEquals(null, XMLProtect.protect(null));
		assertEquals("", XMLProtect.protect(""));
		assertEquals(" ", XMLProtect.protect(" "));
		assertEquals("  ", XMLProtect.protect("  "));
		assertEquals("@", XMLProtect.protect("@"));
		assertEquals("A", XMLProtect.protect("A"));
		assertEquals("&lt;", XMLProtect.protect("<"));
		assertEquals("&gt;", XMLProtect.protect(">"));
		assertEquals("&amp;", XMLProtect.protect("&"));
		assertEquals("&quot;", XMLProtect.protect("\""));
		
		// protect treats every '&' as text, so an existing entity is escaped again: "&lt;" becomes
		// "&amp;lt;".
		assertEquals("&amp;lt;", XMLProtect.protect("&lt;"));
		assertEquals("&gt;&gt;", XMLProtect.protect(">>"));
		assertEquals("Hello &gt;", XMLProtect.protect("Hello >"));
		assertEquals("Simon &amp; Garfunkel", XMLProtect.protect("Simon & Garfunkel"));
		assertEquals("&amp;M&lt;&gt;L", XMLProtect.protect("&M<>L"));
		// Letters and digits are never escaped, so the length stays 26 + 26 + 10 = 62.
		assertEquals(62,
				XMLProtect.protect("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789").length());
	}

	/**
	 * Test <code>replaceSpecials</code>.
	 */
	public void testReplaceSpecials() {
		assertEquals(null, XMLProtect.replaceSpecials(null));
		assertEquals("", XMLProtect.replaceSpecials(""));
		assertEquals(" ", XMLProtect.replaceSpecials(" "));
		assertEquals("  ", XMLProtect.replaceSpecials("  "));
		assertEquals("@", XMLProtect.replaceSpecials("@"));
		assertEquals("A", XMLProtect.replaceSpecials("A"));
		// Bare special characters are left alone; only entity references are decoded.
		assertEquals("<", XMLProtect.replaceSpecials("<"));
		assertEquals(">", XMLProtect.replaceSpecials(">"));
		// A lone '&' has fewer than two characters after it (len 1 is not greater than 0 + 2), so
		// the letter check fails and it is kept.
		assertEquals("&", XMLProtect.replaceSpecials("&"));
		assertEquals("\"", XMLProtect.replaceSpecials("\""));
		assertEquals("<", XMLProtect.replaceSpecials("&lt;"));
		assertEquals(">>", XMLProtect.replaceSpecials(">>"));
		assertEquals("Hello >", XMLProtect.replaceSpecials("Hello >"));
		// The '&' is followed by a space, which fails the letter check, so the text is copied
		// unchanged.
		assertEquals("Simon & Garfunkel",
		             XMLProtect.replaceSpecials("Simon & Garfunkel"));
		assertEquals("Simon & Garfunkel",
		             XMLProtect.replaceSpecials("Simon &amp; Garfunkel"));

	    // The X and Y around each entity check that text on both sides survives and that start
	    // moves just past the ';'.
	    for (int i = 0; i < ACCENTS.length; i++) {
			assertEquals("X"+REPLACEMENTS[i]+"Y", XMLProtect.replaceSpecials("X&"+ACCENTS[i]+"Y"));
	    }
	}

	/**
	 * The text an entity is replaced by is not read again: "&amp;lt;" is "&lt;", not "&<".
	 */
	public void testReplaceOnce() {
		assertEquals("&lt;", XMLProtect.replaceSpecials("&amp;lt;"));
	}

	/**
	 * Test both replace and protect.
	 */
	public void testBeforeAndAfter() {
		// Each string must survive protect followed by replaceSpecials, and protecting the decoded
		// text must reproduce the escaped form.
		String string3 = "able";
	    String string1 = "baker";
	    String string2 = "charlie";
	    // Contains "&<", which protect turns into "&amp;&lt;", so decoding two adjacent entities
	    // is exercised.
	    String string4 = "<xml>&<</&///&^$<!xml";
	    String s1, s2;

	    s1 = XMLProtect.protect(string3);
	    s2 = XMLProtect.replaceSpecials(s1);
	    assertEquals(XMLProtect.protect(s2), s1);
	    assertEquals(s2, string3);

	    s1 = XMLProtect.protect(string1);
	    s2 = XMLProtect.replaceSpecials(s1);
	    assertEquals(XMLProtect.protect(s2), s1);
	    assertEquals(s2, string1);

	    s1 = XMLProtect.protect(string2);
	    s2 = XMLProtect.replaceSpecials(s1);
	    assertEquals(XMLProtect.protect(s2), s1);
	    assertEquals(s2, string2);

	    // Once protected, string4 holds only &amp;, &lt; and &gt; entities, all of them in the
	    // decode table, so decoding gives back exactly string4.
	    s1 = XMLProtect.protect(string4);
	    s2 = XMLProtect.replaceSpecials(s1);
	    assertEquals(XMLProtect.protect(s2), s1);
	    assertEquals(s2, string4);
	}

	/**
	 * A unit test for JUnit
	 */
	public static Test suite() {
		// The Class object is loaded on the first call and cached in xmlProtectTestClass; later
		// calls reuse it.
		return new TestSuite(xmlProtectTestClass == null
				? (xmlProtectTestClass = classForName("com.alnora.util.xml.XMLProtectTest"))
				: xmlProtectTestClass);
	}

	/**
	 * Null until suite first runs.
	 */
	static Class xmlProtectTestClass;

	/**
	 * Run the unit test.
	 */
	public static void main(String argv[]) {
		// TestRunner.run prints the results to standard output.
		TestRunner.run(suite());
	}

	/**
	 * Load a class by name, reporting a missing class as an error.
	 */
	static Class classForName(String className) {
		try {
			// A missing class becomes NoClassDefFoundError, which is unchecked, so neither suite
			// nor its callers declare an exception; the original message is kept.
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
