/*
 * Weak reference to a cached Document that keeps its map key, so a queued reference can be removed
 * from the cache.
 */
package com.alnora.textcore.document;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class DocumentCacheWeakValue extends WeakReference {
    
    Object key;
    
    public DocumentCacheWeakValue(Object key,Object value,ReferenceQueue queue) {
        super(value,queue);
        this.key = key;
    }
}
