package com.alnora.spyder;

import com.alnora.textcore.document.DocumentListener;

/**
 * Downloads documents from the Web. 
 *
 */
public interface Downloader extends DocumentListener {
    /**
     * Property name for the document's source URL.
     */
    public final static String TYPE_SOURCE_URL = "document.source.url";

    /**
     * Property name for the document's retrieval status code.
     */
    public final static String TYPE_STATUS_CODE = "downloader.status.code";

    /**
     * Property name for the document's retrieval status message.
     */
    public final static String TYPE_STATUS_MESSAGE = "downloader.status.message";

    /**
     * Property name for the document's retrieval time.
     */
    public final static String TYPE_RETRIEVAL_TIME = "downloader.retrieval.time";

    /**
     * Cause the downloader to spawn a maximum number of simultaneous downloads.
     */
    public void setMaxThreads(int max);

    /**
     * Get's the maximum number of simultaneous downloads.
     */
    public int getMaxThreads();

    /**
     * Set the number of milliseconds after which a download will time out.
     */
    public void setTimeout(int ms);
    
    /**
     * Get the number of milliseconds after which a download will time out.
     */
    public int getTimeout();
    
    /**
     * Cancels the acceptance of any additional URLs, and attempts to
     * abort any current downloads that finish. However, documents may
     * be sent to listeners even after an attempt to cancel downloads.
     */
    public void cancel();
    
    /**
     * Add a listener for accepted documents.
     *
     */
    public void addDocumentListener(DocumentListener listener);
    
    /**
     * Removes a listener for accepted documents.
     *
     */
    public void removeDocumentListener(DocumentListener listener);
    
    /**
     * Add a listener for documents that could not be retrieved.
     *
     */
    public void addDocumentUnavailableListener(DocumentListener listener);
    
    /**
     * Removes a listener for unavailable documents.
     *
     */
    public void removeDocumentUnavailableListener(DocumentListener listener);

}
