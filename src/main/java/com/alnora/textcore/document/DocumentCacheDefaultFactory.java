/*
 * Builds a DefaultDocument for each URL, the cache's choice when no recognized implementation is
 * set.
 */
package com.alnora.textcore.document;

import java.net.URL;

class DocumentCacheDefaultFactory implements DocumentCacheFactory {
    
    DocumentCacheDefaultFactory(DocumentCache cache) {}
    
    public Document create(URL url) {
        return new DefaultDocument(url);
    }
    
}
