package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

/**
 * EmailTokenizer allows the user to detect tokens in e-mail text, splitting on
 * whitespace and angle brackets.
 * 
 */
class EmailTokenizer extends AbstractTokenizer {
    
    /**
     * Lookup table marking which Unicode characters are delimiters.
     */
    static final boolean[] delimiters = new boolean[(1<<16)];
    static {
        // 0x09 to 0x0D are tab, line feed, vertical tab, form feed and carriage return. The table
        // has 65536 entries, one per char value, so indexing it with any char never goes out of
        // bounds.
        for (int i = 0x0009; i <= 0x000D; i++) {
            delimiters[i] = true;
        }
        // 0x1C to 0x1F are the information separators; 0x20 is the space.
        for (int i = 0x001C; i <= 0x0020; i++) {
            delimiters[i] = true;
        }
        // The Unicode spaces 0x2000 to 0x200A plus the zero-width space 0x200B.
        for (int i = 0x2000; i <= 0x200B; i++) {
            delimiters[i] = true;
        }
        // Line separator and paragraph separator.
        delimiters[0x2028] = true;
        delimiters[0x2029] = true;
        // Ideographic space.
        delimiters[0x3000] = true;
        // '<' and '>' also split tokens, so "<10>" yields "10" with the brackets dropped.
        delimiters[0x003C] = true;
        delimiters[0x003E] = true;
    }
    
    /** The length of the text to be tokenized. */
    private int m_textLength = 0;
    
    /** The index position of the current token. */
    private int m_position = 0;
    
    /**
     * Character array representation of the raw text provided by the user. Keeping 
     * the text in this format allows for faster, direct manipulation of characters 
     * in the text.
     */
    private char[] m_chars;
    
    public EmailTokenizer() {
        super.name = "Email";
    }
    
    /**
     * Determines on what text the receiver will operate. This method must be called 
     * before other methods can be called.
     * 
     * @param text the text on which to operate
     */
    public void setText(String text) {
        // A null text throws NullPointerException here. Empty text, or text made only of
        // delimiters, leaves m_position equal to m_textLength, so hasMoreTokens is false at once.
        m_chars = text.toCharArray();
        m_textLength = text.length();
        m_position = 0;
        try {
            // Update position from the beginning to skip leading delimiters.
            while (delimiters[m_chars[m_position]]) {
                m_position++;
            }
        }
        catch (IndexOutOfBoundsException ee) {
            m_position = m_textLength; // No tokens!
        }
    }
    
    /**
     * Returns the truth value of whether there are more tokens available from the text 
     * given to the Tokenizer.
     * 
     * @return true if the underlying text contains at least another token
     */
    public boolean hasMoreTokens() {
        return (m_position < m_textLength);
    }
    
    /**
     * Returns a reference to the next token from the tokenized text.
     * 
     * @param result the MutableString to store the result in as well as store
     *               information about the token.  No class level caching should
     *               take place; otherwise query interleaving issues can arise.
     */
    public void nextToken(MutableString result) {
        // Scans ahead and relies on IndexOutOfBoundsException to detect the end of
        // the text; the exception is always caught here.
        int i = m_position;
        char ch;
        try {
            ch = m_chars[i];
            // This check runs before the delimiter scan. A character from 0x3200 to 0xFB00 is
            // returned on its own even when letters follow it directly. None of the table's
            // delimiters falls in this range.
            if (ch >= 0x3200 && ch <= 0xFb00) {
                // Characters in this range (largely CJK) form single-character tokens
                m_position = i + 1;
                while (m_position < m_textLength && delimiters[m_chars[m_position]]) {
                    m_position++;
                }
                result.setContents(m_chars, i, 1);
                return;
            }
            // Stops at the first delimiter. Running off the end throws, and the handler below
            // returns the rest of the text as the last token.
            while (!delimiters[ch]) {
                ch = m_chars[++i];
            }
        }
        catch (IndexOutOfBoundsException ee) {
            // If we got dragged into here it is either because the offset
            // is beyond the size of the text or there is no more text.
            if (m_textLength == 0) {
                throw new NoSuchElementException("No more tokens in underlying text");
            } else {
                // Offset is beyond the bounds of the text
                result.setContents(m_chars, m_position, m_textLength - m_position);
                // Zeroing the length makes hasMoreTokens false, and a further call then ends up
                // throwing NoSuchElementException.
                m_textLength = 0;
                return;
            }
        }
        
        // Extract the word
        result.setContents(m_chars, m_position, i - m_position);
        // Skips the single delimiter that ended the token.
        m_position = i + 1;
        
        // Update the offset to the next non-delimiter
        try {
            // Consumes the whole run of delimiters, so "> <" between tokens produces no empty
            // tokens.
            while (delimiters[m_chars[m_position]]) {
                m_position++;
            }
        }
        catch (IndexOutOfBoundsException ee) {
            m_position = m_textLength; // No more tokens
        }
        return;
    }
    
    /**
     * Returns the truth value of whether the receiver is equivalent to the given
     * Object. Any two EmailTokenizers are considered equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The tokenizer has no configuration, so any two instances are equal regardless of the
        // text they hold.
        return (obj instanceof EmailTokenizer);
    }
    
    public String toString() {
        // Because hashCode is constant, every instance prints the same string.
        return getClass().getName().toString() + " " + hashCode();
    }
    
    public int hashCode() {
        // A constant value keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return 123458;
    }
}
