/*
 * Separate listener list for removed-file notices, apart from the scanner's own.
 */
package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractDocumentProducer;

final class RemovedDocumentProducer 
    extends AbstractDocumentProducer {
}
