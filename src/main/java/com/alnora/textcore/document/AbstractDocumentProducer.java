package com.alnora.textcore.document;

import java.util.ArrayList;
import java.util.Map;

/**
 * A generic implementation of a DocumentProducer that handles publisher and listener creation.
 * It also handles batch updates and notification. 
 */
public abstract class AbstractDocumentProducer implements DocumentProducer {

    //__________________________________________________________________________________
    //	Instance Variables

    /**
     * The listeners registered with this producer.
     */
    protected ArrayList listeners = new ArrayList();

    /**
     * A reusable event.
     */
    private DocumentEvent event = null;

    /**
     * The name assigned to this producer.
     */
    private String name = "";

    //__________________________________________________________________________________
    //	Constructor and notification methods

    /**
     * Create a new producer
     */
    public AbstractDocumentProducer() {
        // The default name is the empty string, never null.
        this("");
    }

    /**
     * Create a new producer
     */
    public AbstractDocumentProducer(String _name) {
        if (_name == null) throw new NullPointerException();
        name = _name;
    }

    /* (non-Javadoc)
     * @see com.alnora.textcore.document.DocumentProducer#getName() */
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.alnora.textcore.document.DocumentProducer#addDocumentListener(com.alnora.textcore.document.DocumentListener) */
    public void addDocumentListener(DocumentListener listener) {
        synchronized (listeners) {
            // Duplicates are ignored, so a listener gets each event once, and a single remove
            // fully unregisters it.
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see com.alnora.textcore.document.DocumentProducer#removeDocumentListener(com.alnora.textcore.document.DocumentListener) */
    public void removeDocumentListener(DocumentListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Notifies "acceptDocument" listeners of the given event.
     */
    public void notifyAcceptDocumentListeners(Document doc, Map metaData) {
        // Null checks run before taking the lock. Batch notifications accept null metadata, but
        // this method does not.
        if (doc == null || metaData == null)
            throw new NullPointerException();
        synchronized (listeners) {
            // One event object is reused for every notification and every listener. A listener
            // must not keep it past the call, because the next notification overwrites its
            // document and metadata. Holding the lock stops two threads from overwriting it
            // mid-loop.
            if (event == null) {
                event = new DocumentEvent(this, doc);
            } else {
                event.setDocument(doc);
            }
            event.setMetaData(metaData);

            //notify
            for (int i = 0; i < listeners.size(); i++) {
                ((DocumentListener) listeners.get(i)).acceptDocument(event);
            }
        }
    }

    /**
     * Notifies "startDocumentBatch" listeners of the given metadata.
     */
    public void notifyStartDocumentBatchListeners(Map metaData) {
        //purposely no null test for document
        synchronized (listeners) {
            // Batch events always carry a null document. The metadata is passed through even when
            // it is null.
            if (event == null) {
                event = new DocumentEvent(this, null);
            } else {
                event.setDocument(null);
            }
            event.setMetaData(metaData);

            //notify
            for (int i = 0; i < listeners.size(); i++) {
                ((DocumentListener) listeners.get(i)).startDocumentBatch(event);
            }
        }
    }

    /**
     * Notifies "endDocumentBatch" listeners of the given metadata.
     */
    public void notifyEndDocumentBatchListeners(Map metaData) {
        synchronized (listeners) {
            // Same reuse rule as above: the document is cleared so that one from an earlier accept
            // does not leak into the end event.
            if (event == null) {
                event = new DocumentEvent(this, null);
            } else {
                event.setDocument(null);
            }
            event.setMetaData(metaData);

            //notify
            for (int i = 0; i < listeners.size(); i++) {
                ((DocumentListener) listeners.get(i)).endDocumentBatch(event);
            }
        }
    }
}
