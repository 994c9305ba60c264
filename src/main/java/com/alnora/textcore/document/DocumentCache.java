/*
 * Hands out one Document object per URL string for as long as something else still holds it.
 * getDocument returns the live cached Document if there is one; otherwise it builds a new one with
 * the factory chosen from the implementation property and stores it in a DocumentCacheWeakValue.
 * References the collector has cleared reach the queue, and purgeQueue drops their map entries on
 * the next getDocument. A DocumentCacheMemoryListener registered at construction calls compactAll
 * when memory runs low.
 */
package com.alnora.textcore.document;

import com.alnora.util.Debug;
import com.alnora.util.MemoryMonitor;
import com.alnora.util.PropertyFactory;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Caches documents by URL, holding them through weak references.
 */
class DocumentCache {
    
    /**
     * Read once when the class loads, so later changes to the property have no effect.
     */
    final static String implementation =
            PropertyFactory.getPublic().getProperty("com.alnora.textcore.document.implementation");
    
    private static DocumentCache instance;
    
    public synchronized static DocumentCache getInstance() {
        if (instance == null) {
            instance = new DocumentCache();
        }
        return instance;
    }
    
    private Map documents = new HashMap();
    private ReferenceQueue queue = new ReferenceQueue();
    private DocumentCacheFactory factory = null;
    
    private DocumentCache() {
        Debug.println("Using " + implementation + " document implementation.");
        // Any other value, including an unset property, selects DocumentCacheDefaultFactory.
        if ("SoftMap".equals(implementation)) {
            factory = new DocumentCacheSoftMapFactory(this);
        } else if ("MRU".equals(implementation)) {
            factory = new DocumentCacheMruFactory(this);
        } else if ("SmartMap".equals(implementation)) {
            factory = new DocumentCacheSmartMapFactory(this);
        } else {
            factory = new DocumentCacheDefaultFactory(this);
        }
        MemoryMonitor.getInstance().addMemoryListener(new DocumentCacheMemoryListener(this));
    }
    
    public synchronized Document getDocument(URL url) {
        purgeQueue();
        String s = url.toString();
        Document doc = null;
        // Keyed by url.toString(), so URLs that differ only in spelling get separate documents.
        DocumentCacheWeakValue ref = (DocumentCacheWeakValue)documents.get(s);
        
        if (ref != null) {
            doc = (Document)ref.get();
            // A cleared reference falls through and is replaced by a new document.
            if (doc != null) {
                return doc;
            }
        }
        doc = factory.create(url);
        // The new entry takes the place of any cleared one under the same key.
        put(s,doc);
        return doc;
    }
    
    synchronized void put(final String url,final Document document) {
        this.documents.put(url,new DocumentCacheWeakValue(url,document,this.queue));
    }
    
    synchronized void remove(String url) {
        this.documents.remove(url);
    }
    
    private void purgeQueue() {
        Reference ref;
        while ((ref = queue.poll()) != null) {
            Object key = ((DocumentCacheWeakValue)ref).key;
            // element may have already been replaced in map, so check the value
            if (documents.get(key) == ref) {
                documents.remove(key);
            }
        }
    }
    
    void clear() {
        // Uses new objects rather than clearing the old ones, so references still registered with
        // the old queue never reach purgeQueue.
        this.documents = new HashMap();
        this.queue = new ReferenceQueue();
    }
    
    synchronized void compactAll() {
        if (this.documents != null) {
            Collection c = this.documents.values();
            if (c != null) {
                Iterator i = c.iterator();
                while (i.hasNext()) {
                    DocumentCacheWeakValue v = (DocumentCacheWeakValue) i.next();
                    Document d = (Document) v.get();
                    // Skips entries whose documents have already been collected.
                    if (d != null) {
                        d.compact();
                    }
                }
            }
        }
    }
}
