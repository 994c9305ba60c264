/*
 * Connects DocumentCache to MemoryMonitor: on a low-memory notice it logs the fraction left and
 * has the cache compact every live document. Routine memory updates do nothing.
 */
package com.alnora.textcore.document;

import com.alnora.util.Debug;
import com.alnora.util.MemoryMonitor.MemoryListener;

class DocumentCacheMemoryListener implements MemoryListener {
    
    private final DocumentCache cache;
    
    DocumentCacheMemoryListener(DocumentCache cache) {
        this.cache = cache;
    }
    
    public void lowMemory(long leftInVM,long maxInVM,float fractionLeft) {
        Debug.println("Low memory conditions -- compacting cached documents. Fraction=" + fractionLeft);
        cache.compactAll();
    }
    
    public void memoryUpdate(long leftInVM,long maxInVM,float fractionLeft) {
    }
    
}
