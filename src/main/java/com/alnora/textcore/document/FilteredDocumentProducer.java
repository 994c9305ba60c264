/*
 * Subclass of AbstractDocumentProducer whose constructor only invokes the no-argument superclass
 * constructor.
 */
package com.alnora.textcore.document;

class FilteredDocumentProducer
    extends AbstractDocumentProducer
{
    FilteredDocumentProducer(AbstractDocumentFilter filter) {
	super();
    }
}
