package com.alnora.util.xml;

public class XMLProtect {

	private XMLProtect() {
	}

	/**
	 * Escape the XML special characters and remove characters illegal in XML.
	 */
	public static String protect(String string) {
		if (string == null) {
			return null;
		}
        int len = string.length();
		if (len == 0) {
			return string;
		}
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            char c = string.charAt(i);
			// The '&' is escaped in the same pass as the others, so entities produced here are
			// never escaped twice. Only these four characters change, for example "a<b" becomes
			// "a&lt;b".
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				default:
					sb.append(c);
			}
        }
		return DOMUtils.removeIllegalChars(sb.toString());
	}


	/**
	 * Entity names (without the leading ampersand) and, in
	 * <code>REPLACEMENTS</code>, their plain text substitutes.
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
	 * Parallel to ACCENTS: entry j replaces ACCENTS[j], so both arrays must keep the same length
	 * and order. Some substitutes are longer than one character or empty.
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

	/**
	 * Replaces known named entities with plain text. Unknown names and numeric references such as
	 * "&#60;" are left as they are.
	 */
	public static String replaceSpecials(String string) {
		if (string == null) {
			return null;
		}
        int len = string.length();
		if (len == 0) {
			return string;
		}
        int i = string.indexOf('&');
        if (i == -1) {
        	return string;
        }
		int start = 0;
        StringBuffer buf = new StringBuffer();
        while(i != -1) {
			// An entity needs two letters after the ampersand. This skips numeric references, a
			// lone '&', and an '&' at the end of the string.
			if (len > i + 2 && Character.isLetter(string.charAt(i + 1))
							&& Character.isLetter(string.charAt(i + 2))) {
				for (int j = 0; j < ACCENTS.length; j++) {
					if (string.startsWith(ACCENTS[j], i + 1)) {
						if (i > start) {
		                    buf.append(string.substring(start, i));
						}
	                    buf.append(REPLACEMENTS[j]);
	                    // Here i points at the ';'. For "X&lt;Y", i moves from 1 to 4 and start
	                    // becomes 5, which gives "X<Y".
	                    i += ACCENTS[j].length();
						start = i + 1;
						break;
					}
				}
			}
        	// The search resumes past the replaced entity, so replacement text is not decoded
        	// again: "&amp;lt;" gives "&lt;".
        	i = string.indexOf('&', i + 1);
        }
        buf.append(string.substring(start));
		return buf.toString();
	}
}
