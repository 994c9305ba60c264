package com.alnora.textcore.document;

import com.alnora.util.DefaultStrengthMap;
import com.alnora.util.StrengthMap.ImmutableException;
import com.alnora.util.StrengthMap.ValidityException;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * String counts backed by a TreeMap, so the Strings are kept in sorted order.
 * 
 * 
 */
class DefaultStringCounts extends DefaultStrengthMap implements StringCounts {
    
    /**
     * Creates an DefaultStringCounts.
     */
    public DefaultStringCounts() {
        // The SortedMap methods below cast the delegate to TreeMap, so it must stay a TreeMap.
        // That also keeps keys in String order.
        super.setDelegate(new TreeMap());
    }
    
    /**
     * Sets the count for the given String.
     * @param key the String to count.
     * @param value the count.
     */
    public void setCount(String key, float value) {
        setStrength(key,value);
    }
    
    /**
     * Returns the count for the given String.
     * @param key the String to count.
     */
    public float getCount(String key) {
        return getStrength(key);
    }
    
    /**
     * Returns an iterator over the String-count pairs 
     * ordered by String.
     * @return an iterator over the String-count pairs 
     * ordered by String.
     */
    public Iterator getStringCountIterator() {
        return getStrengthIterator();
    }
    
    public boolean isValid(float strength) {
        return StringCounts.Valid.isValid(strength);
    }
    
    /**
     * Every check runs before the delegate is touched, so a rejected call leaves the map and the
     * sum unchanged.
     */
    public Object put(Object key,Object value) {
        if (isImmutable()) {
            throw new ImmutableException();
        }
        if (key == null) {
            throw new NullPointerException();
        }
        if (value == null) {
            throw new NullPointerException();
        }
        if (!(key instanceof String)) {
            throw new IllegalArgumentException("Only Strings can be used as keys.");
        }
        float f;
        if (value != null) {
            if (value instanceof Float) {
                f = ((Float)value).floatValue();
            } else {
                throw new IllegalArgumentException("Can only store Float objects.");
            }
            if (!isValid(f)) {
                throw new ValidityException();
            }
        } else {
            f = 0;
        }
        Map map = getDelegate();
        Object oldValue;
        // Zero counts are not stored.
        if (f == 0) {
            oldValue = map.remove(key);
        } else {
            oldValue = map.put(key,value);
        }
        // mGetSumCache holds the total of all counts. A new key adds f, and a replaced key adds
        // the difference. For example, 3 replaced by 5 adds 2, and setting 0 on a key holding 3
        // removes the key and adds -3.
        if (oldValue == null) {
            mGetSumCache += f;
        } else {
            float old = ((Float)oldValue).floatValue();
            mGetSumCache += (f - old);
        }
        return oldValue;
    }
    
    public void increment(String key,float strength) {
        // Copying the characters and then interning makes all equal keys share one canonical
        // String.
        super.increment(new String(key.toCharArray()).intern(),strength);
    }
    
    /**
     * With the TreeMap set in the constructor, this returns null, meaning natural String order.
     */
    public Comparator comparator() {
        return ((TreeMap)getDelegate()).comparator();
    }
    
    /**
     * The views are backed by the delegate, and writes made through them do not pass through put.
     */
    public SortedMap subMap(Object fromKey,Object toKey) {
        return ((TreeMap)getDelegate()).subMap(fromKey,toKey);
    }
    
    public SortedMap headMap(Object toKey) {
        return ((TreeMap)getDelegate()).headMap(toKey);
    }
    
    public SortedMap tailMap(Object fromKey) {
        return ((TreeMap)getDelegate()).tailMap(fromKey);
    }
    
    public Object firstKey() {
        return ((TreeMap)getDelegate()).firstKey();
    }
    
    public Object lastKey() {
        return ((TreeMap)getDelegate()).lastKey();
    }
}
