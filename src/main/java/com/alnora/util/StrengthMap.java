package com.alnora.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * A Map that also keeps a float strength for each element.
 */
public interface StrengthMap extends Serializable, Map
{
    float getStrength(Object obj);

    void setStrength(Object elem, float value);

    void increment(Object elem, float value);

    void decrement(Object elem, float value);
    
    void decrementPositive(Object elem, float value);

    Iterator getStrengthIterator();

    /**
     * The total is a float, so it carries float rounding.
     */
    float getSum();

    /// we are immutable if strength of map can not change
    public boolean isImmutable();

    /// make map immutable
    public void freeze();

    public void clear();

    public boolean isValid(float arg);

    /**
     * StrengthMap$Valid.check returns a reason text, or null when the value is acceptable.
     */
    public String check(float arg);
}
