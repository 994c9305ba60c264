package com.alnora.textcore.ole;

/**
 * <p>Type converter: translating between raw input data arrays and Java primitives.</p>    
 */
public class TypeConverter
{
    /**
     * <p>Get the value of a byte.</p>
     */
    public static int getValue(final byte b)
    {
        // Maps -128..-1 to 128..255, so results always lie in 0..255.
        return b < 0 ? 256 + b : b; 
    }

    /**
     * <p>Get the signed int at offset <code>pos</code>.</p>
     */
    public static int getInt(final byte[] b, int pos)
    {
        // Little-endian: the byte at pos is the lowest, so bytes 1, 0, 0, 0 give 1. Four bytes
        // from pos must exist.
        pos += 3;
        return ((getValue(b[pos--]) << 8 | getValue(b[pos--])) << 8 | getValue(b[pos--])) << 8 | getValue(b[pos--]);
    }
    
    /**
     * <p>Get the unsigned short at offset <code>pos</code>.</p>
     */
    public static int getWord(final byte[] b, final int anOffset)
    {
        // Little-endian: b[anOffset] = 1 and b[anOffset + 1] = 2 give 513.
        return getValue(b[anOffset + 1]) << 8 | getValue(b[anOffset]);
    }
}
