package com.alnora.util;

/** A MutableInteger allows an integer to 'travel together' with the
 * data its describing.  This is useful, for example, if you want to
 * store a Map of object counts where the Map store Objects and
 * MutableIntegers and all you have to do to increment an object
 * count is perform a 'get' and then increment the 'mValue' field. */
public class MutableInteger {

    /** This is a little ugly, but this field really is meant to be
     * modified in a nearly-fireball way by any code that so chooses. */
    public int mValue;

    public MutableInteger(int i) {
        mValue = i;
    }

    /**
     * Equality follows the current value. Changing mValue while the object is a key in a hashed
     * collection changes its hash, and lookups then miss it.
     */
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof MutableInteger) {
            MutableInteger other = (MutableInteger) o;
            ret = this.mValue == other.mValue;
        }
        return ret;
    }

    public int hashCode() {
        return this.mValue;
    }
}
