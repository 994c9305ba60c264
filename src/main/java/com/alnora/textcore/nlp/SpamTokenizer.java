package com.alnora.textcore.nlp;

import com.alnora.util.HTMLAccentFilter;
import com.alnora.util.HttpUtils;
import com.alnora.util.MutableString;
import com.alnora.util.QuotedPrintableFilter;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.NoSuchElementException;

/**
 *  Tokenizer tuned for spam filtering.
 *
 *  The text is first decoded from quoted-printable and HTML accent
 *  entities. Short HTML tags are skipped. Words (which may contain
 *  joiners such as apostrophes, dashes, dots, slashes and at signs),
 *  runs of punctuation and numbers (with a trailing percent sign) are
 *  returned as tokens. Commas and double quotes count as whitespace.
 *  Common words, punctuation and mail header names are dropped.
 */
class SpamTokenizer extends AbstractTokenizer
{
    private String text = null;
    private int pos = 0;
    private int textLength;
    private String nextTokenValue = null ;
    
	public SpamTokenizer() {
		super.name = "Spam";
		state = 0;
	}

    /**
     * Indexed by char value, so every char has an entry. It is built once, together with
     * stopWords, on the first setText.
     */
    private static int charClasses[] = null;

    private static final int CC_WS        = 1;   // Whitespace
    private static final int CC_ALPHA     = 2;   // Letter, may start a word
    private static final int CC_ALNUM     = 4;   // Letter or digit, continues a word
    private static final int CC_APOS      = 8;   // Joins word characters, e.g. an apostrophe
    private static final int CC_PUNCT     = 16;  // Punctuation
    private static final int CC_NUMBER    = 32;  // Digit or currency symbol
    private static final int CC_NUM_JOIN  = 64;  // Joins parts of a number, e.g. 1.0e-5
    private static final int CC_TAG       = 128; // Start of a tag

    private static HashSet stopWords = null;

    private static synchronized void initCharClasses() {
    	if (charClasses == null) {
			charClasses = new int[65536]; // One entry per char value
    		for (int idx = 0; idx < 65536; idx++) {
    			char ch = (char) idx;
				if (Character.isWhitespace(ch)) {
					charClasses[idx] = CC_WS;
				} else if (Character.isLetter(ch)) {
					// Digits carry CC_ALNUM but not CC_ALPHA, so they continue a word but never
					// start one: "fdf23" is one word, while "23fdf" is the number "23" and then
					// the word "fdf".
					charClasses[idx] = CC_ALPHA | CC_ALNUM;
				} else if (Character.isDigit(ch)) {
					charClasses[idx] = CC_NUMBER | CC_ALNUM;
				} else {
	                switch (Character.getType(ch)) {
						case Character.DASH_PUNCTUATION:
						case Character.START_PUNCTUATION:
						case Character.END_PUNCTUATION:
						case Character.CONNECTOR_PUNCTUATION:
						case Character.OTHER_PUNCTUATION:
						case Character.MATH_SYMBOL:
						case Character.INITIAL_QUOTE_PUNCTUATION:
						case Character.FINAL_QUOTE_PUNCTUATION:
							charClasses[idx] = CC_PUNCT;
							break;

						case Character.CURRENCY_SYMBOL:
							// The entry is still 0 here, so currency symbols can start a number
							// but not a word.
							charClasses[idx] |= CC_NUMBER;
							break;

						default:
							break;
					}
				}
      		}
            // Joiners keep CC_PUNCT, so when they are not between word characters they form
            // punctuation runs, such as a lone "--".
            charClasses['\''] |= CC_APOS | CC_PUNCT;
            charClasses['-'] |= CC_NUM_JOIN | CC_APOS | CC_PUNCT;
            charClasses['_'] |= CC_APOS | CC_PUNCT;
            charClasses['@'] |= CC_APOS | CC_PUNCT;
            charClasses['.'] |= CC_NUM_JOIN | CC_APOS | CC_PUNCT;
            charClasses['/'] |= CC_APOS | CC_PUNCT;
            // These are letters, so an exponent joins only when a digit follows directly: "2.5e3"
            // is one token.
            charClasses['E'] |= CC_NUM_JOIN; // For 1.0000e+1, 0.1e-5 etc.
            charClasses['e'] |= CC_NUM_JOIN;
            // Plain assignment drops the punctuation class. A "<" with no closing ">" becomes a
            // one-character token, and that token is a stop word.
            charClasses['<'] = CC_TAG;
            // Commas and double quotes end tokens and never appear inside one.
            charClasses[','] = CC_WS;
            charClasses['"'] = CC_WS;
            
            // Matched exactly and case-sensitively against whole tokens. "_SKIP_ME" is the marker
            // scanToken returns for a skipped tag, so tags never reach the caller.
            stopWords = new HashSet(100);
			stopWords.add(new String("_SKIP_ME"));
            stopWords.add(new String(".")); 
            stopWords.add(new String(";")); 
            stopWords.add(new String(":")); 
			stopWords.add(new String("!"));
			stopWords.add(new String("?"));
			stopWords.add(new String("/"));
			stopWords.add(new String("#"));
			stopWords.add(new String("-"));
			stopWords.add(new String("--"));
			stopWords.add(new String("+"));
			stopWords.add(new String("="));
			stopWords.add(new String("=-"));
			stopWords.add(new String("<"));
			stopWords.add(new String(">"));
			stopWords.add(new String(">,"));
			stopWords.add(new String("("));
			stopWords.add(new String(")"));
			stopWords.add(new String("["));
			stopWords.add(new String("]"));
			stopWords.add(new String("(["));
			stopWords.add(new String("])"));
			stopWords.add(new String(");"));
			stopWords.add(new String(">;"));
			stopWords.add(new String("://"));
			
            stopWords.add(new String("a"));
            stopWords.add(new String("an"));
            stopWords.add(new String("and"));
            stopWords.add(new String("you"));
            stopWords.add(new String("of"));
            stopWords.add(new String("charset"));
            stopWords.add(new String("the"));
            stopWords.add(new String("with"));
            stopWords.add(new String("be"));
            stopWords.add(new String("that"));
            stopWords.add(new String("this"));
            stopWords.add(new String("This"));
            stopWords.add(new String("on"));
            stopWords.add(new String("id"));
            stopWords.add(new String("it"));
            stopWords.add(new String("in"));
            stopWords.add(new String("is"));
            stopWords.add(new String("have"));
            stopWords.add(new String("or"));
            stopWords.add(new String("are"));
            stopWords.add(new String("I"));
            stopWords.add(new String("from"));
            stopWords.add(new String("for"));
            stopWords.add(new String("by"));
            stopWords.add(new String("to"));
            stopWords.add(new String("required"));
            stopWords.add(new String("your"));
            stopWords.add(new String("subject"));
            stopWords.add(new String("at"));
            
            stopWords.add(new String("http"));
            stopWords.add(new String("tests"));
            stopWords.add(new String("mailto"));
            stopWords.add(new String("version"));
            stopWords.add(new String("localhost"));
            stopWords.add(new String("127.0.0.1"));
            stopWords.add(new String("ESMTP"));
            
            stopWords.add(new String("To"));
            stopWords.add(new String("Subject"));
            stopWords.add(new String("Received"));
            stopWords.add(new String("Return-Path"));
            stopWords.add(new String("Delivered-To"));
            stopWords.add(new String("Content-Type"));
            stopWords.add(new String("Content-Transfer-Encoding"));
            stopWords.add(new String("X-Mailer"));
            stopWords.add(new String("MIME-Version"));
			stopWords.add(new String("Message-ID"));
			stopWords.add(new String("Message-Id"));
			stopWords.add(new String("Precedence"));

			stopWords.add(new String("text/plain"));
			stopWords.add(new String("From"));
			
            stopWords.add(new String("Postfix"));
            stopWords.add(new String("IMAP"));
            stopWords.add(new String("SMTP"));
            stopWords.add(new String("Date"));
            
            stopWords.add(new String("0100"));
            stopWords.add(new String("1.0"));
            stopWords.add(new String("IST"));
            stopWords.add(new String("2002"));
            stopWords.add(new String("8.6.11"));
            stopWords.add(new String("dogma.slashnull.org"));
            stopWords.add(new String("fetchmail-5.9.0"));
    	}
    }
    
	/*	Skip text inside an HTML tag. Scan forward until > found.
		Note: if a > is not found within some arbitrary limit of 
		characters, then don't treat as an HTML tag.
	*/
	private boolean skipTag(int idx) {
		// Looks at most 80 characters past the '<'. On success pos moves past the '>', otherwise
		// pos stays on the '<'. For "<br>" at 0, pos becomes 4.
		final int charLimit = 80; // Give up searching if > char not found
			
		for (int cnt = idx + 1; cnt < Math.min(textLength, idx + charLimit + 1); cnt++) {
			if (text.charAt(cnt) == '>') {
				pos = cnt + 1;
				return true;
			}
		}
		return false;
	}

	/**
	 *  @return an as of yet unfiltered token
	 */
	private String scanToken() {
		int	classes;

		// Scan over whitespace
		for (; pos < textLength && (charClasses[text.charAt(pos)] & CC_WS) != 0; pos++) {
			;
		}
		if (pos >= textLength) return null;

		int startPos = pos;

		classes = charClasses[text.charAt(pos)];
		if ((classes & CC_ALPHA) != 0) {
			// Scan over a word; it may look like an email address or a path
            boolean foundAtSign = false;
            boolean foundDot = false;
			// A joiner is taken only when a word character follows it, so "don't" is one token
			// while "end." gives "end" and ".".
			for (++pos; pos < textLength; ++pos) {
				char c = text.charAt(pos);
                // The character that ends the word is examined too, so "bob@host." counts as an
                // address.
                foundAtSign |= (c == '@');
                foundDot |= (c == '.');
				// At the end of the text the look-ahead throws. The exception is swallowed and c
				// stays the joiner, which then ends the word.
				try {
					if ((charClasses[c] & CC_APOS) != 0 && (charClasses[text.charAt(pos+1)] & CC_ALNUM) != 0) {
						++ pos;
						c = text.charAt(pos);
					}
				} catch (StringIndexOutOfBoundsException e) {
					; // Ignore.
				}
				if ((charClasses[c] & CC_ALNUM) == 0) {
					break;
				}
			}
            // Count words that look like email addresses
            if (foundAtSign && foundDot) {
                ++ emailCount;
            }
		} else {
			// A '<' whose tag is not closed within the limit falls through to the one-character
			// case below.
			if ((classes & CC_TAG) != 0 && skipTag(pos)) return "_SKIP_ME";
			// A run of punctuation such as "!!!" or "://" is one token.
			if ((classes & CC_PUNCT) != 0) {
				// Scan over a run of punctuation
				for (++pos; pos < textLength; ++pos) {
					if ((charClasses[text.charAt(pos)] & CC_PUNCT) == 0) 
						break;
				}
			} else if ((classes & CC_NUMBER) != 0) {
				// Scan over numbers. The text may be a number from this point forward..
				char	c = 0;
				
				// '.', '-', 'e' and 'E' join only when a digit or currency symbol follows, so
				// "98.1" is one token.
				for (++pos; pos < textLength; ++pos) {
					c = text.charAt(pos);
					try {
						if ((charClasses[c] & CC_NUM_JOIN) != 0 && (charClasses[text.charAt(pos+1)] & CC_NUMBER) != 0) {
							++ pos;
							c = text.charAt(pos);
						}
					} catch (StringIndexOutOfBoundsException e) {
						; // Ignore.
					}
					if ((charClasses[c] & CC_NUMBER) == 0) {
						break;
					}
				}
				// c is the character that stopped the scan, so "98.1%" keeps its percent sign. If
				// the text ran out first, no percent sign is added.
				if (c == '%') ++ pos; // Send % along with numbers.
			} else {
				// Anything else, such as an unclosed '<', is a one-character token.
				++ pos;
			}
		}
		return text.substring(startPos, pos);
	}


	private int state;
	private int emailCount; // Number of email addresses found

	/**
	 * Stop words are skipped here, so a text of only stop words yields no tokens. Once the text is
	 * used up, state becomes 1 and every later call returns null.
	 */
	private String computeNextToken() {
		String	token = null;
		if (state == 0) {
			// Read until token matched does not exist in stop word list
			do {
				token = scanToken();
			} while (token != null && stopWords.contains(token));

			if (token == null) state = 1; else return token;
		}
			
		switch (state) {
			case -1: // Emit pseudo token(s) based on attributes
				++state;
				if (emailCount > 20) return "_EMAIL-ADDRESS-COUNT-HIGH";
				else if (emailCount > 10) return "_EMAIL-ADDRESS-COUNT-MED";
				else return "_EMAIL-ADDRESS-COUNT-LOW";
				
			default:
				return token;
		}
	}


	/** @param text The string to parse for tokens. */
	public void setText (String text) {
		 if (text == null) throw new NullPointerException("Attempt to set null text");
		 // Must run before any scanning; the tables are shared by all instances.
		 initCharClasses();
		 
		// Quoted-printable is decoded before accent entities, so entities that come out of the
		// first decoding are still replaced.
		text = HTMLAccentFilter.replace(QuotedPrintableFilter.replace(text));


		 // Resetting all scan state lets one instance be reused for a new text.
		 this.text = text;
		 pos = 0;
		 state = 0;
		 emailCount = 0;

		if (text == null) {
			 nextTokenValue = null;
		} else {
			 textLength = text.length();
			 // The next token is computed one step ahead, so hasMoreTokens is exact after stop
			 // words are skipped.
			 nextTokenValue = computeNextToken();
		}
	 }

	 /** @return <code>true</code> if there are pending tokens to return. */
	 public boolean hasMoreTokens() {
		 return nextTokenValue != null;
	 }
	 public void nextToken(MutableString buf) {
		String	rslt = nextTokenValue;
		if (rslt == null) throw new NoSuchElementException("No further tokens available");
		// The look-ahead moves on before the buffer is filled.
		nextTokenValue = computeNextToken();
		buf.setContents(rslt);
	}


	/**
	 * All instances are equal, and hashCode returns one constant to match.
	 */
	public boolean equals (Object obj) {
		if (obj == null) return false;
		return obj instanceof SpamTokenizer;
	}

	public int hashCode () {
		return 213456;
	}


    public String toString() {
        StringBuffer returnValue = new StringBuffer();
        returnValue.append(getClass().getName().toString());
        returnValue.append(" ").append(hashCode());
        return returnValue.toString();
    }

	public static void main(String [] args) {
		try {
			// Reads the file named by the first argument and prints one token per line.
			String spam = new String(HttpUtils.readData(new FileInputStream(args[0])));
			Tokenizer tok = new SpamTokenizer();
			MutableString buf = new MutableString();
			tok.setText(spam);
			while (tok.hasMoreTokens()) {
				tok.nextToken(buf);
				System.out.println(buf.toString());
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}
}
