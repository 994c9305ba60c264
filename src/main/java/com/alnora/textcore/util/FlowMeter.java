package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;

import java.util.Map;

/**
 * A router that passes events on unchanged while counting each kind of notification since the last
 * reset.
 */
public class FlowMeter extends AbstractDocumentRouter {
    private int mStartBatchCount = 0;
    private int mEndBatchCount = 0;
    private int mAcceptDocumentCount = 0;

    /**
     * Reset the count variables to zero.
     *
     */
    public void resetCounts() {
        mStartBatchCount = 0;
        mEndBatchCount = 0;
        mAcceptDocumentCount = 0;
    }

    /**
     * Get the number of received start-batch notifications since the counter
     * was last reset.
     *
     * @return The number of received start-batch notifications.
     */
    public int getStartBatchCount() {
        return mStartBatchCount;
    }

    /**
     * Get the number of received end-batch notifications since the counter was
     * last reset.
     *
     * @return The number of received end-batch notifications.
     */
    public int getEndBatchCount() {
        return mEndBatchCount;
    }

    /**
     * Get the number of received document notifications since the counter was
     * last reset.
     *
     * @return The number of received document notifications.
     */
    public int getAcceptDocumentCount() {
        return mAcceptDocumentCount;
    }

    public void acceptDocument(DocumentEvent pDocumentEvent) {
        // Goes through the overridden notify method so that documents received here are counted.
        notifyAcceptDocumentListeners(pDocumentEvent.getDocument(), pDocumentEvent.getMetaData());
    }

    /**
     * Notify the listeners that a document has been received.
     *
     * @param pDocument
     *        The object that represents the document that was received from
     *        the document source.
     * @param pMetaData
     *        Any meta data that has been added to the document.
     */
    public void notifyAcceptDocumentListeners(Document pDocument, Map pMetaData) {
        // The count is incremented before forwarding, so it rises even when there are no listeners
        // or when a listener throws.
        mAcceptDocumentCount++;
        super.notifyAcceptDocumentListeners(pDocument, pMetaData);
    }

    /**
     * Notify the listeners that a batch of documents has started.
     *
     * @param pMetaData
     *        The meta data associated with the batch of documents, or null when
     *        there is no meta data.
     */
    public void notifyStartDocumentBatchListeners(Map pMetaData) {
        // Incremented before forwarding, whether or not any listener is registered.
        mStartBatchCount++;
        super.notifyStartDocumentBatchListeners(pMetaData);
    }

    /**
     * Notify the listeners that a batch of documents has ended.
     *
     * @param pMetaData
     *        The meta data associated with the batch of documents, or null when
     *        there is no meta data.
     */
    public void notifyEndDocumentBatchListeners(Map pMetaData) {
        // Incremented before forwarding, whether or not any listener is registered.
        mEndBatchCount++;
        super.notifyEndDocumentBatchListeners(pMetaData);
    }
}
