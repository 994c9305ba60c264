/*
 * Maps keys to Float strengths and caches their sum. Each change adjusts the cached sum by the
 * difference between the new and old value, so getSum costs nothing. The views are unmodifiable
 * wrappers because a direct change through them would bypass the sum. The helpers setStrength,
 * increment, decrement and decrementPositive all go through put, so they share its checks.
 */
package com.alnora.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A StrengthMap over a delegate Map (a HashMap unless a subclass sets another). Values are
 * finite, non-null Floats; a strength of zero removes its key, and a missing key has strength
 * zero. Every change goes through put, remove or clear, which keep the sum; the views are
 * read-only. After freeze() every change throws ImmutableException.
 */
public class DefaultStrengthMap implements StrengthMap
{
    /**
     * Replaced only through setDelegate, which does not recompute the cached sum, so getSum keeps
     * the old value until the next change.
     */
    private Map mDelegate = new HashMap();
    /**
     * One-way: freeze sets it, and nothing clears it.
     */
    private boolean mImmutable = false;
    /** The sum of all strengths, kept up to date by every change. */
    protected float mGetSumCache = 0;

    public DefaultStrengthMap()
    {
    }

    protected void setDelegate(Map delegate)
    {
        mDelegate = delegate;
    }

    protected Map getDelegate()
    {
        return mDelegate;
    }

    private void checkMutable()
    {
        if (mImmutable) {
            throw new ImmutableException();
        }
    }

    private static void checkKey(Object key)
    {
        if (key == null) {
            throw new NullPointerException("Null key");
        }
    }

    public Object put(Object key, Object value)
    {
        checkMutable();
        checkKey(key);
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        if (!(value instanceof Float)) {
            throw new IllegalArgumentException("Can only store Float objects.");
        }
        float f = ((Float) value).floatValue();
        // isValid can be overridden by subclasses, which then narrow or widen the accepted
        // strengths.
        if (!isValid(f)) {
            throw new ValidityException();
        }
        // Zero is stored by removing the key. With a=2, put(a, 0) removes a and returns 2, so the
        // sum drops by 2.
        Object oldValue = f == 0 ? mDelegate.remove(key) : mDelegate.put(key, value);
        // Adds the difference only: with sum 5 and a=2, put(a, 3) gives 5 + (3 - 2) = 6.
        mGetSumCache += f - (oldValue == null ? 0 : ((Float) oldValue).floatValue());
        return oldValue;
    }

    public Object remove(Object key)
    {
        checkMutable();
        checkKey(key);
        Object oldValue = mDelegate.remove(key);
        // Removing an absent key leaves the sum as it is.
        if (oldValue != null) {
            mGetSumCache -= ((Float) oldValue).floatValue();
        }
        return oldValue;
    }

    public void clear()
    {
        checkMutable();
        mDelegate.clear();
        mGetSumCache = 0;
    }

    public void putAll(Map m)
    {
        checkMutable();
        // Each entry goes through put in turn, so an invalid value partway through leaves the
        // earlier entries applied.
        for (Iterator i = m.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            put(e.getKey(), e.getValue());
        }
    }

    public Object get(Object key)
    {
        checkKey(key);
        return mDelegate.get(key);
    }

    public boolean containsKey(Object key)
    {
        checkKey(key);
        return mDelegate.containsKey(key);
    }

    public boolean containsValue(Object value)
    {
        // Null is never stored, so it is never found.
        return value != null && mDelegate.containsValue(value);
    }

    public int size()
    {
        return mDelegate.size();
    }

    public boolean isEmpty()
    {
        return mDelegate.isEmpty();
    }

    public Set keySet()
    {
        return Collections.unmodifiableSet(mDelegate.keySet());
    }

    public Set entrySet()
    {
        // The unmodifiable wrapper also blocks Map.Entry.setValue, which would otherwise change a
        // strength without updating the sum.
        return Collections.unmodifiableMap(mDelegate).entrySet();
    }

    public Collection values()
    {
        return Collections.unmodifiableCollection(mDelegate.values());
    }

    public float getStrength(Object elem)
    {
        Float f = (Float) get(elem);
        return f == null ? 0 : f.floatValue();
    }

    public void setStrength(Object elem, float value)
    {
        put(elem, new Float(value));
    }

    public void increment(Object elem, float value)
    {
        // With strength 2, increment by -2 gives 0, and put removes the key.
        put(elem, new Float(getStrength(elem) + value));
    }

    public void decrement(Object elem, float value)
    {
        increment(elem, -value);
    }

    /**
     * Decrements, but not below zero.
     */
    public void decrementPositive(Object elem, float value)
    {
        // With strength 3, decrementPositive by 5 gives max(0, -2) = 0, which removes the key.
        put(elem, new Float(Math.max(0, getStrength(elem) - value)));
    }

    /** @return an Iterator of the Map.Entry pairs, each with a Float value. */
    public Iterator getStrengthIterator()
    {
        return entrySet().iterator();
    }

    public float getSum()
    {
        return mGetSumCache;
    }

    public boolean isImmutable()
    {
        return mImmutable;
    }

    public void freeze()
    {
        mImmutable = true;
    }

    public boolean isValid(float arg)
    {
        return Valid.isValid(arg);
    }

    public String check(float arg)
    {
        return Valid.check(arg);
    }

    public boolean equals(Object o)
    {
        // Equality and the hash come from the delegate's entries alone, so the frozen state and
        // the cached sum play no part.
        return o == this || mDelegate.equals(o);
    }

    public int hashCode()
    {
        return mDelegate.hashCode();
    }

    public String toString()
    {
        return mDelegate.toString();
    }
}
