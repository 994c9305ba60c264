/*
 * Builds a SoftMapDocument for each URL when the implementation property is "SoftMap".
 */
package com.alnora.textcore.document;

import java.net.URL;

class DocumentCacheSoftMapFactory implements DocumentCacheFactory {
    
    DocumentCacheSoftMapFactory(DocumentCache cache) {}
    
    public Document create(URL url) {
        return new SoftMapDocument(url);
    }
    
}
