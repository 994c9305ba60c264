package com.alnora.util;

public class FloatValue implements FormattedValue, Comparable {

    public static final boolean DEBUG = false;

    protected final float mValue;

    public FloatValue(float v) {
        mValue = v;
    }

    public float floatValue() {
        return mValue;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }


    /**
     * Appends the value contained in this object to the given
     * string buffer.
     *
     * @param sb is the StringBuffer that holds the data.
     */
    public void toString(StringBuffer sb) {
        sb.append(mValue);
    }


    public int maxLength() {
        return Integer.MAX_VALUE;
    }


    /**
     * A NullValue sorts below every FloatValue; any other non-FloatValue argument throws
     * ClassCastException. NaN compares equal to every value, and 0.0 equals -0.0.
     */
    public int compareTo(Object o) {
        if (o == this) {
            return 0;
        }
        if (o instanceof NullValue) {
            return 1;
        }
        FloatValue other = (FloatValue)o;
        float ov1 = floatValue();
        float ov2 = other.floatValue();

        if (ov1 < ov2) return -1;
        if (ov1 > ov2) return 1;

        return 0;
    }
}
