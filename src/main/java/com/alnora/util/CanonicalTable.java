package com.alnora.util;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 *  Table for storing canonical objects.
 *
 *  <p> This interface is similar to java.lang.String#intern(), ie, an
 *  object (calling object) may need to be transformed into a canonical
 *  representation. In order that two or more calling objects will have
 *  the same canonical object (representative).
 *
 *  <p> The default, notably useless, factory, is one that returns the
 *  calling object.
 */
public class CanonicalTable {

    /**
     * Returns its argument, so the first object interned for a value becomes the canonical one.
     */
    private static Factory DEFAULT_FACTORY = new Factory() {
            public Object create(Object object) {
                return object;
            }
        };

    public interface Factory {
        /**
         *  Returns a canonical object from the calling object.
         */
        public Object create(Object callingObject);
    }


    ////////////////////////////////////////////////////////////////////////
    // CanonicalTable instance variables


    private WeakHashMap mMap;
    private Factory mFactory;


    ////////////////////////////////////////////////////////////////////////
    // CanonicalTable constructors


    public CanonicalTable() {
        // Maps each canonical object to a weak reference to itself. A strong value would keep its
        // own key reachable, and the entry would never be dropped.
        mMap = new WeakHashMap();
        mFactory = DEFAULT_FACTORY;
    }


    public CanonicalTable(Factory factory) {
        mMap = new WeakHashMap();
        mFactory = factory;
    }


    ////////////////////////////////////////////////////////////////////////
    // public CanonicalTable methods


    /**
     *  Returns the canonical object that represents the calling object
     */
    public synchronized Object intern(final Object callingObject) {
        // WeakHashMap is not synchronized, so both public methods hold this object's lock around
        // every map access.
        synchronized (mMap) {
            // Lookup matches callingObject against stored canonical keys by equals/hashCode. The
            // factory's result must therefore equal its input for later calls to find it.
            Object canonical = mMap.get(callingObject);
            if (canonical != null) {
                canonical = ((WeakReference)canonical).get();
            }
            // The referent can be cleared before its entry is removed. A present entry may then
            // still yield null, which falls through to creating a new canonical.
            if (canonical != null) {
                return canonical;
            } else {
                canonical = mFactory.create(callingObject);
                mMap.put(canonical, new WeakReference(canonical));
                return canonical;
            }
        }
    }


    /**
     *  Returns the canonical object that represents <code>key</code>,
     *  if such a canonical object exists. Otherwise returns null.
     */
    public synchronized Object get(final Object key) {
        // Never creates anything. A key that was never interned, or whose canonical was collected,
        // gives null.
        Object result = mMap.get(key);
        return (result == null) ? null : ((WeakReference)result).get();
    }
}
