/*
 * Single shared placeholder for a missing value, printed as "--"; the private constructor leaves
 * NULL as the only instance, and compareTo puts it before every other object.
 */
package com.alnora.util;

public class NullValue implements FormattedValue, Comparable
{
    public static final NullValue NULL = new NullValue();

    private NullValue()
    {
    }

    public String toString()
    {
        return "--";
    }

    public void toString(StringBuffer inBuf)
    {
        inBuf.append(toString());
    }

    public int maxLength()
    {
        return toString().length();
    }

    public int compareTo(Object inOther)
    {
        if (inOther == this) {
            return 0;
        }
        return -1;
    }
}
