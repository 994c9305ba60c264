package com.alnora.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Formats integers right-aligned, padding on the left.
 */
public class FormatInteger {

    protected final NumberFormat mLocalFormat = NumberFormat.getIntegerInstance();
    protected final FieldPosition POS = new FieldPosition(0);
    protected final int mLength;
    protected final char[] mPadding;
    protected final boolean mFixed;

    /**
     * Create a new formatter that is not fixed-length.
     *
     * @param len is the minimum length of the formatted number.
     */
    public FormatInteger(int len) {
        this(len, false);
    }

    /**
     * Create a new formatter.
     *
     * @param len is the minimum length of the formatted number.
     * @param fixed says whether to always use the length given; a longer number is then shown
     * as len '*'s.
     */
    public FormatInteger(int len, boolean fixed) {
        mLength = len;
        mFixed = fixed;
        mPadding = new char[len];
        Arrays.fill(mPadding, ' ');
        mLocalFormat.setGroupingUsed(false);
    }

    /**
     * Adds the formatted value to the given buffer, and returns the buffer.
     *
     * @param buf is the given StringBuffer.
     * @param l is the long to be formatted.
     */
    public StringBuffer format(StringBuffer buf, long l) {
        StringBuffer num = mLocalFormat.format(l, new StringBuffer(), POS);
        int padLen = mLength - num.length();
        if (padLen > 0) {
            buf.append(mPadding, 0, padLen);
        } else if (padLen < 0 && mFixed) {
            for (int i = 0; i < mLength; i++) {
                buf.append('*');
            }
            return buf;
        }
        return buf.append(num);
    }
}
