package com.alnora.util;

/**
 * A MutableString that ignores letter case when it compares itself with another MutableString
 * and in its hash code. A plain MutableString still compares case exactly with it.
 */
public class CaseInsensitiveMutableString extends MutableString
{
    public CaseInsensitiveMutableString()
    {
        super();
    }

    public CaseInsensitiveMutableString(String aStringToConvert)
    {
        super(aStringToConvert);
    }

    public CaseInsensitiveMutableString(MutableString aCopyOfThis)
    {
        super(aCopyOfThis);
    }

    public boolean equals(Object ev)
    {
        if (this == ev) {
            return true;
        }
        if (!(ev instanceof MutableString)) {
            return false;
        }
        MutableString other = (MutableString) ev;
        if (mCount != other.mCount) {
            return false;
        }
        for (int i = 0; i < mCount; i++) {
            if (fold(mValue[mOffset + i]) != fold(other.mValue[other.mOffset + i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The String.hashCode formula over the case-folded characters.
     */
    public int hashCode()
    {
        int h = mHash;
        if (h == 0) {
            for (int i = 0; i < mCount; i++) {
                h = 31 * h + fold(mValue[mOffset + i]);
            }
            mHash = h;
        }
        return h;
    }

    private static char fold(char c)
    {
        return Character.toLowerCase(Character.toUpperCase(c));
    }
}
