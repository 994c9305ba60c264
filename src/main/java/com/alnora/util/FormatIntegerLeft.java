package com.alnora.util;

/**
 * Formats integers left-aligned, padding on the right.
 *
 */
public class FormatIntegerLeft extends FormatInteger {

    /**
     * Create a new formatter that is not fixed-length.
     *
     * @param len is the minimum length of the formatted number.
     */
    public FormatIntegerLeft(int len) {
        this(len, false);
    }


    /**
     * Create a new formatter.
     *
     * @param len is the minimum length of the formatted number.
     * @param fixed says whether to always use the length given.
     */
    public FormatIntegerLeft(int len, boolean fixed) {
        super(len, fixed);
    }


    /**
     * Adds the formatted value to the given buffer, and returns the buffer.
     *
     * @param buf is the given StringBuffer.
     * @param l is the long to be formatted.
     */
    public StringBuffer format(StringBuffer buf, long l) {
        // Pads on the right up to mLength using mPadding. A longer number is appended whole and
        // never cut, e.g. length 5 with 42 gives "42" plus three padding chars.
        int origLen = buf.length();
        mLocalFormat.format(l, buf, POS);
        int fmtLen = buf.length() - origLen;
        int padLen = mLength - fmtLen;
        if (padLen > 0) {
            buf.append(mPadding, 0, padLen);
        }
        return buf;
    }

}
