package com.alnora.util;

public class StrengthMap$Valid
{
    /**
     * Only finite floats pass. NaN and both infinities are rejected.
     */
    public static boolean isValid(float arg)
    {
        if (Float.isNaN(arg)) {
            return false;
        } else if (Float.isInfinite(arg)) {
            return false;
        }
        return true;
    }

    /**
     * A null result means the value is valid.
     */
    public static String check(float arg)
    {
        if (Float.isNaN(arg)) {
            return "is NaN";
        } else if (Float.isInfinite(arg)) {
            return "is Infinite";
        }
        return null;
    }
}
