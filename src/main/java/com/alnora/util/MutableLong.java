/*
 * Holds a long that callers can change in place, with equality and hashing based on the current
 * value.
 */
package com.alnora.util;

public class MutableLong {
    private long mValue;

    public MutableLong(long l) {
        mValue = l;
    }

    public void setValue(long l) {
        mValue = l;
    }

    public long getValue() {
        return mValue;
    }

    /**
     * Casting keeps only the low 32 bits, so values 1 and 4294967297 share a hash code.
     */
    public int hashCode() {
        return (int) getValue();
    }

    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof MutableLong) {
            MutableLong other = (MutableLong) o;
            ret = this.mValue == other.mValue;
        }
        return ret;
    }
}
