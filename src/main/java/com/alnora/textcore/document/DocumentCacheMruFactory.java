/*
 * Builds an MRUDocument for each URL when the implementation property is "MRU".
 */
package com.alnora.textcore.document;

import java.net.URL;

class DocumentCacheMruFactory implements DocumentCacheFactory {
    
    DocumentCacheMruFactory(DocumentCache cache) {}
    
    public Document create(URL url) {
        return new MRUDocument(url);
    }
    
}
