package com.alnora.textcore.document;

/**
 * A DocumentRouter is a DocumentListener AND a DocumentProducer, that is a document router
 * acts as both a producer and a consumer. 
 */
public abstract class AbstractDocumentRouter extends AbstractDocumentProducer implements DocumentListener {

    //__________________________________________________________________________________
    //	From DocumentListener

    /**
     * Forward the start of a batch to all registered listeners.
     */
    public void startDocumentBatch(DocumentEvent event) {
        // Only the metadata is forwarded. Listeners receive this router's own reused event, with a
        // null document, not the incoming event.
        notifyStartDocumentBatchListeners(event.getMetaData());
    }

    /**
     * Forward the end of a batch to all registered listeners.
     */
    public void endDocumentBatch(DocumentEvent event) {
        notifyEndDocumentBatchListeners(event.getMetaData());
    }
}
