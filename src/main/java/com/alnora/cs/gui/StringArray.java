package com.alnora.cs.gui;

/**
 * This class wraps an array of strings.
 *
 */
public class StringArray
{
    private String mData[];

    public StringArray(String[] data) {
        if (data == null) {
	    throw new NullPointerException("null data given.");
        }
        // The array is kept rather than copied, so later changes by the caller show through.
        mData = data;
    }

    public String[] getArray() {
	// this does not protect array from being modified
	return mData;
    }

    public int length() {
        return mData.length;
    }

    /**
     * Joins with commas and no spaces. An empty array gives "", and null elements print as "null".
     */
    public String toString() {
        StringBuffer s = new StringBuffer();

        for (int i = 0; i < mData.length; i++) {
            if (i > 0) {
                s.append(",");
            }
            s.append(mData[i]);
        }

        return s.toString();
    }
}
