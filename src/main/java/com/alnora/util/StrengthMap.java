/*
 * A Map that attaches a float strength to each element and offers setting, adjusting and summing
 * of those strengths. freeze is declared to stop strength changes. Two exception types are
 * declared, for changing a frozen map and for an out-of-range strength. Valid gives static checks
 * that reject NaN and infinite values.
 */
package com.alnora.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public interface StrengthMap extends Serializable, Map
{
    float getStrength(Object obj);

    void setStrength(Object elem, float value);

    void increment(Object elem, float value);

    void decrement(Object elem, float value);
    
    void decrementPositive(Object elem, float value);

    Iterator getStrengthIterator();

    float getSum();

    /// we are immutable if strength of map can not change
    public boolean isImmutable();

    /// make map immutable
    public void freeze();

    public void clear();

    public boolean isValid(float arg);

    /**
     * StrengthMap.Valid.check returns a reason text, or null when the value is acceptable.
     */
    public String check(float arg);

    public static class ImmutableException extends AlnoRaException
    {
        public ImmutableException()
        {
            // The empty message leaves the base text followed by a single space.
            this("");
        }

        public ImmutableException(String msg)
        {
            super("Attempt to modify an immutable StrengthMap. " + msg);
        }
    }

    public static class ValidityException extends AlnoRaException
    {
        public ValidityException()
        {
            super("Strength is out of range.");
        }

        public ValidityException(String msg)
        {
            super("Strength is out of range. " + msg);
        }
    }

    public static class Valid
    {
        /**
         * Every finite value passes, including zero and negatives such as -3.5f. Only NaN and the
         * two infinities fail.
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
         * Same test as isValid, but it names the failing case. For 1.0f/0 it returns "is
         * Infinite".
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
}
