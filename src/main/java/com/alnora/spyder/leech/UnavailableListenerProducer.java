/*
 * Adds nothing to AbstractDocumentProducer; the constructor ignores its Leecher argument.
 */
package com.alnora.spyder.leech;

import com.alnora.textcore.document.AbstractDocumentProducer;

class UnavailableListenerProducer extends AbstractDocumentProducer {
    UnavailableListenerProducer(Leecher leecher) {
    }
}
