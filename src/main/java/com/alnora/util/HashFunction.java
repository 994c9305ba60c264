package com.alnora.util;

/**
 * 32-bit hashes of byte sequences.
 */
public class HashFunction
{
    /**
     * A 32-bit hash of the ISO-8859-1 bytes of the string (the low byte of each char); it equals
     * irvine32 of those bytes.
     */
    public static int irvine32(String s)
    {
        int h = 0x811C9DC5;
        for (int i = 0; i < s.length(); i++) {
            h = (h ^ (s.charAt(i) & 0xFF)) * 0x01000193;
        }
        return h;
    }

    /**
     * A 32-bit hash (FNV-1a) of len bytes of buf, starting at off.
     */
    public static int irvine32(byte[] buf, int off, int len)
    {
        int h = 0x811C9DC5;
        for (int i = off; i < off + len; i++) {
            h = (h ^ (buf[i] & 0xFF)) * 0x01000193;
        }
        return h;
    }
}
