package com.alnora.textcore.document;

/**
 * A DocumentRouter that forwards selected Document objects to its acceptedDocumentListeners and forwards 
 * non selected Document objects to its rejectedDocumentListeners.
 */
public abstract class AbstractDocumentFilter extends AbstractDocumentRouter {

    //__________________________________________________________________________________
    //	Instance Variables

    /**
     * The rejectedProducer representing the non selected Document objects from this transformer.
     */
    private AbstractDocumentProducer rejectedProducer = null;

    //__________________________________________________________________________________
    //	Public Constructors

    /**
     * Create a new AbstractDocumentFilter and initialize the producer.
     */
    public AbstractDocumentFilter() {
        // Rejected documents go through a separate producer, so rejected listeners have their own
        // list and their own reused event.
        rejectedProducer = new FilteredDocumentProducer(this);
    }

    /**
     * Register a listener for rejected documents.
     */
    public void addRejectedDocumentListener(DocumentListener listener) {
        rejectedProducer.addDocumentListener(listener);
    }

    /**
     * Unregister a listener for rejected documents.
     */
    public void removeRejectedDocumentListener(DocumentListener listener) {
        rejectedProducer.removeDocumentListener(listener);
    }

    //__________________________________________________________________________________
    //	Abstract method to implement

    /**
     * Test if a document is accepted by the filter. Only accepted documents will be sent to the registered 
     * acceptDocument document listeners. Non accepted documents will be sent to the rejectedDocument listeners.
     * @param event the DocumentEvent to test for acceptance.
     * @return if the specified document will be accepted or not by this filter.
     */
    protected abstract boolean matches(DocumentEvent event);

    //__________________________________________________________________________________
    //
    //			METHODS FROM PRODUCER AND LISTENER
    //
    //__________________________________________________________________________________

    /**
     * Test the passed in Document for acceptance by this filter. If the document 
     * is accepted, it will be published to the document listeners. If the document
     * is rejected, it will be sent to the rejected document listeners.
     */
    public void acceptDocument(DocumentEvent event) {
        // Every document goes to exactly one side, either accepted or rejected, never both.
        if (matches(event)) {
            notifyAcceptDocumentListeners(event.getDocument(), event.getMetaData());
        } else {
            rejectedProducer.notifyAcceptDocumentListeners(event.getDocument(), event.getMetaData());
        }
    }

    /* (non-Javadoc)
     * @see com.alnora.textcore.document.DocumentListener#startDocumentBatch(DocumentEvent) 
     * @see com.alnora.textcore.document.DocumentProducer#notifyStartDocumentBatchListeners(java.util.Map)
     */
    public void startDocumentBatch(DocumentEvent event) {
        // Batch boundaries are sent to both sides, accepted listeners first. This way rejected
        // listeners also see matching start and end calls, even for a batch in which nothing was
        // rejected.
        super.startDocumentBatch(event);
        rejectedProducer.notifyStartDocumentBatchListeners(event.getMetaData());
    }

    /* (non-Javadoc)
     * @see com.alnora.textcore.document.DocumentListener#endDocumentBatch(DocumentEvent) 
     * @see com.alnora.textcore.document.DocumentProducer#notifyEndDocumentBatchListeners(java.util.Map)
     */
    public void endDocumentBatch(DocumentEvent event) {
        // This mirrors startDocumentBatch: accepted listeners are notified first, then rejected
        // ones.
        super.endDocumentBatch(event);
        rejectedProducer.notifyEndDocumentBatchListeners(event.getMetaData());
    }
}
