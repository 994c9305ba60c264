/*
 * Builds a SmartMapDocument for each URL when the implementation property is "SmartMap".
 */
package com.alnora.textcore.document;

import java.net.URL;

class DocumentCacheSmartMapFactory implements DocumentCacheFactory {
    
    DocumentCacheSmartMapFactory(DocumentCache cache) {}
    
    public Document create(URL url) {
        return new SmartMapDocument(url);
    }
    
}
