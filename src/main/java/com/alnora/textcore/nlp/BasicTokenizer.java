package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

/**
 * Basic tokenizer class.
 * 
 * This class just returns unicode whitespace delimited tokens.
 * Variable length strings of characters between separating characters
 * describe the tokens returned in this case.
 */
class BasicTokenizer
    extends AbstractTokenizer
{

    // true for every char value that counts as a separator.
    static final boolean[] spaceTable = new boolean[65536];
    static {
	// Separators are tab through carriage return, 0x1C to space, 0x2000 to 0x200B, and the line,
	// paragraph and ideographic space characters. No other char splits tokens, so a no-break space
	// (0x00A0) stays inside a token.
	for (int i = (int)'\t'; i <= (int)'\r'; i++)  spaceTable[i] = true;
	for (int i = (int)'\u001C'; i <= (int)'\u0020'; i++)  spaceTable[i] = true;
	for (int i = (int)'\u2000'; i <= (int)'\u200B'; i++)  spaceTable[i] = true;
	spaceTable[(int)'\u2028'] = true;
	spaceTable[(int)'\u2029'] = true;
	spaceTable[(int)'\u3000'] = true;
    }
    
    /* "Pointer" to the character array for the current string. */
    private char[] chars;
    /* Length of character array cached */
    private int textLength = 0;
    /* The position in the text array we have reached for the current
     * token*/
    private int position = 0;

    public BasicTokenizer() 
    { 
        super(); 
	super.name = "Basic";
    }

    // javadoc comment is inherited
    public void setText(String text)
    {
	chars = text.toCharArray();
	textLength = text.length();
	position = 0;

	// Skips leading separators. The loop stops through IndexOutOfBoundsException at the end of the
	// text, so empty or all-separator text leaves position at textLength and hasMoreTokens false.
	try {
	    while (spaceTable[chars[position]]) {
		position++;
	    }
	}
	catch (IndexOutOfBoundsException e) {
	    position = textLength;
	}
    }

    // javadoc comment is inherited
    public boolean hasMoreTokens()
    {
	return position < textLength;
    }

    // javadoc comment is inherited
    public void nextToken(MutableString token)
    {
	int start = position;
	
	try {
	    char ch = chars[start];
	    // characters in this range are returned as single-character tokens
	    if (ch >= 0x3200 && ch <= 0XFB00) {
		position = start+1;
		while (position < textLength && spaceTable[chars[position]]) {
		    position++;
		}
		token.setContents(chars, start, 1);
		return;
	    }
	    
	    // Scans to the next separator. Running off the end of the text throws, and the catch below
	    // returns the last token.
	    while (!spaceTable[ch]) {
		++start;
		ch = chars[start];
	    }
	}
	catch (IndexOutOfBoundsException e) {
	    if (textLength == 0) {
		throw new NoSuchElementException("No more tokens in underlying text");
	    } 
	    token.setContents(chars, position, textLength - position);
	    // position still marks the token start, so zeroing textLength is what makes hasMoreTokens
	    // false after the last token.
	    textLength = 0;
	    return;
	    
	}
	
	// The token excludes its separator. The run of separators after it is skipped now, so trailing
	// whitespace does not yield an empty token.
	token.setContents(chars, position, start - position);
	position = start+1;
	try {
	    while (spaceTable[chars[position]]) {
		position++;
	    }
	}
	catch (IndexOutOfBoundsException e) {
	    position = textLength;
	}
    }

    // javadoc comment is inherited
    public boolean equals(Object other)
    {
	if (other == null) {
	    return false;
	}

	// The tokenizer keeps no settings, only per-text state, so any two instances are equal. The
	// constant hashCode matches this.
	return (other instanceof BasicTokenizer);
    }

    public int hashCode()
    {
        return 123456;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName().toString());
        sb.append(" ");
        sb.append(this.hashCode());
        return sb.toString();
    }
}
