package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;
import com.alnora.util.xml.VISerializable;

import java.io.Serializable;

/**
 *	Interface for all classes that break strings down into tokens.
 */
public interface Tokenizer
	extends Serializable, VISerializable {
	
	/**
	 *	Check for the availability of additional tokens.
	 *
	 *	@return	<code>true</code> if {@link #nextToken(MutableString)} can be called to obtain another token.
	 */
	public boolean hasMoreTokens ();
	
	/**
	 *	Places the next token found in the input data into the given buffer.
	 *  Check "hasMoreTokens" before calling "nextToken"...
	 *
	 *	@param	ms	Receives the next token.
	 */
	public void nextToken (MutableString ms);
	
	/**
	 *	Prepare the tokenizer for fresh input.
	 *
	 *	@param	text	The string to parse for tokens.
	 */
	public void setText (String text);

	/**
	 *	Accessor for the name of the class
	 *
	 *	@return	The name of this token filter.
	 */
	public String getName ();
	
	/**
	 *	Accessor for a more fully qualified name of the class
	 *
	 *	@return	The long name of this token filter.
	 */
	public String getLongName();
	
	/**
	 *	An overridden equals that checks that the right token filter(s)
	 *  have been selected.
	 *
	 *	@param	obj	to check if equal to this Tokenizer.
	 */
	public boolean equals (Object obj);
	
	/**
	 *	An overridden hashcode() consistent with equals.
	 *
	 *	@return	the hash code of this Tokenizer.
	 */
	public int hashCode();

}
