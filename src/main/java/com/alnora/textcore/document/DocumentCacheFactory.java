/*
 * Builds the Document that DocumentCache stores for an uncached URL.
 */
package com.alnora.textcore.document;

import java.net.URL;

interface DocumentCacheFactory {
    
    Document create(URL url);
    
}
