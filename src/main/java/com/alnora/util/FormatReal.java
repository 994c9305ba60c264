package com.alnora.util;

import java.text.NumberFormat;

/**
 * Formats reals right-aligned with a fixed number of decimals, e.g. FormatReal(2, 3) writes
 * 0.5 as " 0.500". A number with more integer digits takes more room.
 */
public class FormatReal {

    private final NumberFormat mFormat = NumberFormat.getNumberInstance();
    private final int mLength;

    /**
     * @param intDigits the room for the integer part (with its sign).
     * @param fracDigits the number of decimals.
     */
    public FormatReal(int intDigits, int fracDigits) {
        mLength = intDigits + (fracDigits > 0 ? 1 + fracDigits : 0);
        mFormat.setGroupingUsed(false);
        mFormat.setMinimumFractionDigits(fracDigits);
        mFormat.setMaximumFractionDigits(fracDigits);
    }

    /**
     * Adds the formatted value to the given buffer, and returns the buffer.
     */
    public synchronized StringBuffer format(StringBuffer buf, double d) {
        String s = mFormat.format(d);
        for (int i = s.length(); i < mLength; i++) {
            buf.append(' ');
        }
        return buf.append(s);
    }
}
