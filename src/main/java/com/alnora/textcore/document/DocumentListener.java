package com.alnora.textcore.document;

import java.util.EventListener;

/**
 * Receives the documents a {@link DocumentProducer} passes on, one batch at a time.
 */
public interface DocumentListener extends EventListener {

    /**
     * Called for each document passed on.
     */
    public void acceptDocument(DocumentEvent event);

    /**
     * Called before the first document of a batch.
     */
    public void startDocumentBatch(DocumentEvent event);

    /**
     * Called after the last document of a batch.
     */
    public void endDocumentBatch(DocumentEvent event);
}
