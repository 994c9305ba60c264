package com.alnora.textcore.nlp;

import com.alnora.util.Debug;
import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

/**
 *  This tokenizer isolates punctuation marks that would otherwise
 *  stick to words.  For example, typically "(parentheses)" would
 *  be treated as a single token by BasicTokenizer, however, this
 *  tokenizer will turn "(parentheses)" into "(","parentheses",")"
 */
class PunctuationTokenizer extends AbstractMetaTokenizer {
	/**
	 *  Rest of a token whose leading punctuation has just been
	 *   returned; it is returned next.
	 */
	 private String pendingPrefix = null;
	 
	 /**
	  *  Trailing punctuation split off the current token; it is
	  *   returned after the token itself.
	  */
	 private String pendingSuffix = null;

    public PunctuationTokenizer() {
    	super.name = "Punctuation";
    	
    }
    /**
	 *  @param delegate The Tokenizer that generated plaintext, phrases, etc.
	 */
    public PunctuationTokenizer(Tokenizer delegate) {
		super(delegate);
		super.name = "Punctuation";
	}
	
    public void setText (String text) {
		super.setText(text);
		Debug.println("PunctuationTokenizer has not been optimized");
	}

	public boolean hasMoreTokens() {
		// Pending pieces of a split token count as tokens even after the delegate has run out.
		return (pendingPrefix != null) || (pendingSuffix != null) || super.delegate.hasMoreTokens();
	}

	/**
	 * Each delegate token yields up to three tokens in the order opening mark, rest, trailing
	 * mark; for example "(34.56)" gives "(", "34.56", ")". Only one character is split off at each
	 * end.
	 */
	public void nextToken(MutableString buf) {
		if (pendingPrefix != null) {
			buf.setContents(pendingPrefix); // rest of the token after its leading punctuation
			pendingPrefix = null;
			return;
		} else if (pendingSuffix != null) {
			buf.setContents(pendingSuffix); // "!", ",", "\"", ")", ":", etc
			pendingSuffix = null;
			return;
		}

		if (super.delegate.hasMoreTokens() == false) {
			throw new NoSuchElementException("No more tokens.");
		}

		super.delegate.nextToken(buf);
		
		// Is it long enough to have a prefix or suffix character?
		if (buf.length() <= 1) return;
		
		// Does it have a portion of punctuation suffixing the token?
		String lastCharacter = lastCharacter(buf.toString());
		if (".?!,:;)\"".indexOf(lastCharacter) >= 0) {
			pendingSuffix = lastCharacter;
			buf.setContents(withoutLastCharacter(buf.toString()));
		}
		
		// Does it still have 2+ characters (and could have a prefix)?
		if (buf.length() <= 1) return;
		
		// Is there an opening parenthesis or quote preceding the token?
		String firstCharacter = firstCharacter(buf.toString());
		if ("(\"".indexOf(firstCharacter) >= 0) {
			// The opening mark is returned now and its remainder waits here, ahead of any suffix
			// already pending.
			pendingPrefix = withoutFirstCharacter(buf.toString());
			buf.setContents(firstCharacter);
		}
	}

	/**
	 *  Extract the first character from a string.
	 * 
	 *  @return The first character in the specified string
	 **/
	private String firstCharacter(String str) {
		if ((str == null) || (str.length() == 0)) {
			return null;
		} else {
			return str.substring(0, 1);
		}
	}
	
	/**
	 *  Extract all but the first character from a string.
	 * 
	 *  @return A new string containing the portion of the given string after the first character.
	 */
	private String withoutFirstCharacter(String str) {
		if ((str == null) || (str.length() <= 1)) {
			return null;
		} else {
			return str.substring(1);
		}
	}

	/**
	 *  Extract all but the last character from a string.
	 * 
	 *  @return A new string containing the portion of the given string before the last character.
	 */
	private String withoutLastCharacter(String str) {
		if ((str == null) || (str.length() <= 1)) {
			return null;
		} else {
			return str.substring(0, str.length() - 1);
		}
	}

	/**
	 *  Extract the last character from a string.
	 * 
	 *  @return The last character in the specified string
	 */
	private String lastCharacter(String str) {
		// Returns null unless the string has at least two characters.
		if ((str == null) || (str.length() <= 1)) {
			return null;
		} else {
			return str.substring(str.length() - 1);
		}
	}

	public int hashCode() {
		// Every instance gets the same value, built from the two punctuation sets.
		return 413 + ".?!,:;)\"".hashCode() + "(\"".hashCode();
	}
}
