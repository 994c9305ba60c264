package com.alnora.util;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A set that compares its elements by reference, not by equals.
 */
public class IdentitySet
{
    private Map mMap = new IdentityHashMap();

    /** @return true if o was not in the set yet. */
    public boolean add(Object o)
    {
        return mMap.put(o, Boolean.TRUE) == null;
    }

    public boolean contains(Object o)
    {
        return mMap.containsKey(o);
    }
}
