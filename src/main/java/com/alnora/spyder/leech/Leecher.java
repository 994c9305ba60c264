package com.alnora.spyder.leech;

import com.alnora.spyder.Downloader;
import com.alnora.textcore.document.AbstractDocumentProducer;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.util.BooleanLock;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Queues incoming documents, downloads them on up to maxThreads worker threads, and reports each
 * one either to the document listeners or to the unavailable listeners.
 */
public class Leecher extends AbstractDocumentProducer implements Downloader,
                                                                 DocumentListener {
    private BooleanLock batchLock = new BooleanLock();
    private int maxThreads = 10;
    protected int timeout = 60000; // Default to 60 seconds
    private int activeThreads;

    static
    {
        // This is called only for its side effect. The returned value is discarded.
        DocumentFactory.getExtractor("SourceURL");
    }

    // Set when endDocumentBatch is received and unset when the end is sent or we get
    // startDocumentBatch.  The end of batch notification is sent once the
    // batch has ended and no worker threads are active.
    //
    private boolean batchEnded = false;
    /**
     * The queue also serves as the lock that guards batchEnded. When both locks are needed,
     * activeRequests is taken inside it.
     */
    private final Vector pendingRequests = new Vector();
    /**
     * This holds requests a worker has taken. Each download job removes itself in its worker's
     * finally block.
     */
    private final HashSet activeRequests = new HashSet();

    // Store the leeched documents in a transient document store.
    private final DocumentStore documentStore =
            DocumentFactory.getDocumentStore("Transient");

    // We have a secondary AbstractDocumentProducer for unavailable
    // documents, so that its listeners are kept apart from the
    // listeners for accepted documents.
    //
    private AbstractDocumentProducer unavailableProducer =
            new UnavailableListenerProducer(this);

    // Provide a metadata registry for our metadata keys
    private MetaDataRegistry metaDataRegistry = null;

    // Hold a copy of all the MetaDataKey's we may generate
    private MetaDataKey sourceUrlKey = null;
    private MetaDataKey statusCodeKey = null;
    private MetaDataKey statusMessageKey = null;
    private MetaDataKey retrievalTimeKey = null;

    /**
     * Creates the Leecher object
     *
     * @param name  the name of this Leecher
     */
    public Leecher(String name) {
        super(name);

        // activeThreads is always read and changed under this object's monitor, except in
        // endBatchIfIdle.
        synchronized (this) {
            activeThreads = 0;
        }
    }

    /**
     * Creates the Leecher object, anonymously
     */
    public Leecher() {
        this("");
    }

    /**
     * Assign the MetaDataRegistry which will be used to register the keys for our
     * metadata items
     *
     * @param registry  The MetaDataRegistry we should use to register our MetaData.
     *
     */
    public void setRegistry( MetaDataRegistry registry )
    {
        // Save this for later
        metaDataRegistry = registry;

        // Register all the keys
        sourceUrlKey = metaDataRegistry.register( this, TYPE_SOURCE_URL );
        statusCodeKey = metaDataRegistry.register( this, TYPE_STATUS_CODE );
        statusMessageKey = metaDataRegistry.register( this, TYPE_STATUS_MESSAGE );
        retrievalTimeKey = metaDataRegistry.register( this, TYPE_RETRIEVAL_TIME );
    }

    /**
     * Sets the requestTimeout attribute of the Leecher
     *
     * @param timeout  The new requestTimeout value
     */
    public void setTimeout(int timeout) {
        // No range check is made on the timeout.
        this.timeout = timeout;
    }

    /**
     * Gets the requestTimeout attribute of the Leecher
     *
     * @return   The time in milliseconds
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Gets the number of currently active leech threads
     *
     * @return  The number of currently active threads
     */
    public int getActiveThreads() {
        int result;

        synchronized(this) {
            result = activeThreads;
        }
        return result;
    }

    /**
     * Gets the maxThreads attribute of the Leecher
     *
     * @return   The maximum concurrent threads for
     * the leech process.
     *
     */
    public int getMaxThreads() {
        return maxThreads;
    }


    /**
     * Sets the maxThreads attribute of the Leecher
     *
     * @param count  The new maxThreads value
     *
     * @exception IllegalArgumentException if the specified count is not positive
     *
     */
    public void setMaxThreads(int count) {
        if (count <= 0)
            throw new IllegalArgumentException("Thread count must be positive.");
        // Lowering the limit does not stop running workers. It only limits new ones.
        maxThreads = count;
    }


    /**
     * Cancels all the active downloads and pending jobs.
     * The affected documents are reported to the
     * DocumentUnavailableListeners.
     *
     */
    public void cancel() {
        Iterator i;

        Debug.println("Leecher "+getName()+": Cancelling pending jobs");
        synchronized (pendingRequests) {
            for (i = pendingRequests.iterator(); i.hasNext(); ) {
                LeechRequest rq = (LeechRequest) i.next();

                if ( rq instanceof LeechPayload )
                {
                    LeechPayload lp = (LeechPayload) rq;

                    // Drop this item
                    notifyDocumentUnavailableListeners(lp.getDocument(), lp.getMetaData());
                    // Removing through the iterator keeps the loop valid. Requests that are not
                    // payloads stay queued.
                    i.remove();
                }
                else
                {
                    Debug.println("Leecher "+getName()+": Unknown LeechRequest type" );
                }
            }
        }
        Debug.println("Leecher "+getName()+": Cancelling active jobs");
        // Active jobs are not removed here. The interrupted worker removes its own job and stops
        // without accepting the document. Listener callbacks run while this lock is held.
        synchronized (activeRequests) {
            for (i = activeRequests.iterator(); i.hasNext(); ) {
                LeechRequest rq = (LeechRequest) i.next();
                Thread th = rq.getThread();

                if (th != null) {
                    // This will interrupt any IO operations, which should in turn
                    // cause exceptions to be thrown all the way up the stack.
                    // The job itself should then notice that it has been
                    // interrupted and stop.
                    th.interrupt();

                    if (rq instanceof StartBatchRequest) {
                        // need to do a subset of the notify that we normally do
                        notifyStartDocumentBatchListeners(null);
                    }
                    else if (rq instanceof EndBatchRequest) {
                        notifyEndDocumentBatchListeners(null);
                    }
                    else if ( rq instanceof LeechPayload )
                    {
                        LeechPayload lp = (LeechPayload) rq;

                        // Notify the listeners that this document was not retrieved.
                        notifyDocumentUnavailableListeners(lp.getDocument(), lp.getMetaData());
                    }
                    else
                    {
                        Debug.println("Leecher "+getName()+": Unknown LeechRequest type" );
                    }
                } else {
                    Debug.println("Leecher "+getName()+": Null thread in active queue!");
                }
            }
        }
        Debug.println("Leecher "+getName()+": Cancels sent");

    }

    /**
     * Adds a listener for DocumentUnavailableEvents to the Leecher.
     * This is sent to all registered listeners if a requested document
     * is not available.
     *
     * @param listener  The listener.
     */
    public void addDocumentUnavailableListener(DocumentListener listener) {
        unavailableProducer.addDocumentListener(listener);
    }

    /**
     * Removes a listener for DocumentUnavailableEvents to the Leecher.
     *
     * @param listener  The listener.
     *
     * @see addDocumentUnavailableListener
     */
    public void removeDocumentUnavailableListener(DocumentListener listener) {
        unavailableProducer.removeDocumentListener(listener);
    }


    // DocumentListener interface follows

    /**
     * Begins a download batch.
     *
     * @param doc  contains no information
     */
    public void startDocumentBatch(DocumentEvent doc) {
        Debug.println("Leecher "+getName()+": got start of downloading batch");
        // lockBatch waits for the previous batch to end, so it is called before pendingRequests
        // is taken. The start marker is queued so a worker delivers it in order with the
        // downloads queued after it.
        lockBatch();
        synchronized (pendingRequests) {
            pendingRequests.add(new StartBatchRequest());
        }
        startWorker();
    }


    /**
     * Ends a download batch.
     *
     * @param doc  contains no information
     */
    public void endDocumentBatch(DocumentEvent doc) {
        Debug.println("Leecher "+getName()+": got end of downloading batch");
        synchronized (pendingRequests) {
            // No lock is needed here. If a worker slot is free, the new worker finds the queue
            // empty, exits, and its finally block calls endBatchIfIdle, which sends the end
            // notification. If all slots are busy, the last worker to exit sends it instead.
            batchEnded = true;
        }
        startWorker();
    }

    /**
     * Queues a download request.  All exceptions are delivered
     * to the DocumentUnavailableListeners.
     *
     * @param doc  The DocumentEvent containing the relevant information.
     */
    public void acceptDocument(DocumentEvent doc) {
        // The document is dereferenced here for logging, so a null document fails before
        // download's own check.
        Debug.println("Leecher "+getName()+": got download request for:" + doc.getDocument().getURL());
        download( doc.getDocument(), doc.getMetaData() );
    }


    /**
     * Queues a download request.
     *
     * @param document  The (empty) document instance to copy the results to.
     * @param metaData  The associated meta-data for the document.
     */
    public void download( Document document, Map metaData ) {
        if (document == null) {
            throw new NullPointerException();
        }

        // Create the request that carries the document through the download
        LeechPayload jPay = new LeechPayload(document, metaData, getTimeout());

        synchronized (pendingRequests) {
            pendingRequests.add(jPay);
        }
        startWorker();
    }


    // This version must be called without holding pendingRequests, takes it
    // itself and does *not* perform a startWorker afterwards
    /**
     * Locks the batch lock.
     *
     */
    private void lockBatch() {
        try {
            batchLock.waitToSetTrue(0);
            synchronized (pendingRequests) {
                batchEnded = false; // just to make sure..
            }
        } catch (InterruptedException ie) {
            // This should never happen here, so just warn if it does
            Debug.println("Leecher "+getName()+": lockBatch interrupted");
        }
    }


    // This gets called to see if we've just finished leeching a
    // batch.

    // This method gets called by the worker threads when they are done. It
    // takes pendingRequests itself, since that lock guards batchEnded.
    private void endBatchIfIdle() {
        synchronized (pendingRequests) {
        synchronized(batchLock) {
            // The end of batch is sent only when a batch is open, its end has been received and no
            // worker remains. Clearing batchLock in the same synchronized block means two exiting
            // workers cannot both send it.
            if (batchLock.isTrue()
                    && batchEnded
                    && getActiveThreads() == 0) {
                notifyEndDocumentBatchListeners(null);
                batchLock.setValue(false);
                batchEnded = false;
            }
        }
        }
    }

    //
    // Returns the next unhandled request or
    // null if there are none to be processed.
    //
    private LeechRequest takeNextRequest()
    {
        synchronized (pendingRequests) {
            if( pendingRequests.size() == 0 ){
                return null;
            }
            // The queue is first in, first out. The request is recorded as active while
            // pendingRequests is still held, so cancel always finds it in one of the two
            // collections.
            LeechRequest next = (LeechRequest) pendingRequests.remove( 0 );

            // Remember what thread this request is being handled by
            next.setThread( Thread.currentThread() );

            // Add this to our active jobs list
            synchronized (activeRequests) {
                activeRequests.add(next);
            }

            return next;
        }
    }

    /**
     * Stores the downloaded content of a request and records its metadata.
     *
     * @param jPay  the completed download request
     * @return the stored document
     * @throws IOException if the content could not be stored
     */
    private Document storeDocument (LeechPayload jPay) throws IOException
    {
        String mimeTypeStr = jPay.getContentType();
        MimeType mimeType = null;
        // With no content type, the type is guessed from the URL.
        if (mimeTypeStr != null) {
            mimeType = new MimeType(mimeTypeStr);
        } else {
            // Unspecified type.  Try and guess based on the URL
            mimeType = MimeType.guessFromName(jPay.getURL());
        }

        // Store the raw content
        byte[] raw = jPay.getContent();
        // Missing content is stored as a zero-length document.
        if (raw == null)
            raw = new byte[0];
        Document doc = documentStore.putDocument(raw, null, mimeType);

        // Metadata is added only after setRegistry. It goes into the payload's own map, which is
        // the map later handed to the accept listeners. For example, start 1000 and end 1250
        // record a retrieval time of 250.
        if (metaDataRegistry != null)
        {
            // Get the metadata
            Map metaData = jPay.getMetaData();

            // Add this meta data to the set for this document

            // Source URL
            metaData.put( sourceUrlKey, jPay.getURL() );

            // Status code
            metaData.put( statusCodeKey, new Integer( jPay.getStatus() ) );

            // Status message
            metaData.put( statusMessageKey, jPay.getStatusMessage() );

            // Time to retrieve this item
            metaData.put( retrievalTimeKey, new Long (jPay.getEndTime() - jPay.getStartTime()) );

        }

        return doc;
    }

    /**
     * Starts a thread to process the leech queue.
     *
     */
    private void startWorker() {
        boolean startThread;

        synchronized(this) {
            // At the cap no thread is started. The queued request is picked up by a running
            // worker, because each worker loops until the queue is empty.
            startThread = (activeThreads < maxThreads);
            if (startThread) {
                ++activeThreads;
            }
        } //synchronized

        if (startThread) {
            Thread t = new Thread(new Runnable() {
		    public synchronized void run() {
		        try {
		            // Each worker drains the queue and exits once takeNextRequest returns null.
		            for (;;) {
		                LeechRequest job = takeNextRequest();

		                if( job == null ){
		                    return;
		                }

                        if ( job instanceof StartBatchRequest ) {
                            Debug.println("Leecher "+getName()+": Servicing StartRequest job " + job);
                            notifyStartDocumentBatchListeners(null);
                            synchronized (activeRequests) {
                                activeRequests.remove (job);
                                job.setThread (null);
                                // Clears an interrupt from cancel, which has already resent the start notice.
                                Thread.interrupted();
                            }

                        } else if ( job instanceof LeechPayload ) {
		                    LeechPayload jPay = (LeechPayload) job;
                            Debug.println("Leecher "+getName()+": Servicing Download job " + job + " " + jPay.getURL());

		                    /*
		                    ** OK, at this point we can't get control back until we got a document or a failure.
		                    ** Either way we remove it from the active requests list, and stop
		                    ** if the thread had been interrupted.
		                    */
		                    try {
		                          Document newDocument = null; // initialize now

		                          try {
		                              // storeDocument reads the content type, bytes, status and
		                              // timing from the payload after this call.
		                              LeechPage.getContent (jPay);
                                      newDocument = storeDocument (jPay);
		                          } finally {
		                              // We now know this particular job is no longer active
		                              synchronized (activeRequests) {
		                                  activeRequests.remove (jPay);
		                                  jPay.setThread (null);
		                                  // Thread.interrupted() also clears the flag. A cancelled
		                                  // job returns here before acceptance, because cancel has
		                                  // already reported it unavailable. Returning from
		                                  // finally also discards any exception in flight, so no
		                                  // second unavailable notice is sent. The worker then
		                                  // exits and leaves the rest of the queue to other
		                                  // workers.
		                                  if (Thread.interrupted()) {
		                                      Debug.println("Leecher "+getName()+": Job was cancelled: "+jPay.getURL());
		                                      return;
		                                  }
		                              }
		                          }

		                          // Now we add this to the document, and notify any listeners we have
		                          jPay.setDocument (newDocument);
		                          notifyAcceptDocumentListeners (newDocument, jPay.getMetaData());

		                    } catch (LeechCheckedException lce) {
		                          // If we got a checked exception, we simply notify any unavailable listeners
		                          //
		                          notifyDocumentUnavailableListeners(jPay.getDocument(), jPay.getMetaData());
		                    } catch (IOException ioex) { // also catching the InterruptedIOException here
		                          // If the download failed or timed out, we also notify folks that it was
		                          // unavailable.
		                          //
		                          notifyDocumentUnavailableListeners(jPay.getDocument(), jPay.getMetaData());
		                    }

		                }
		                Debug.println("Leecher "+getName()+": Finishing servicing job " + job);
		                Thread.currentThread();
		                // Yields to other threads between jobs.
		                Thread.yield();
		            }
		        } finally {
		            // This runs on every exit: empty queue, cancellation or an unchecked
		            // exception. The count must drop before endBatchIfIdle so that the last worker
		            // sees zero.
		            synchronized(Leecher.this) {
		                --activeThreads;
		            }
		            // A request queued while this worker was exiting at the cap goes to a new worker.
		            if (!pendingRequests.isEmpty()) {
		                startWorker();
		            }
		            endBatchIfIdle();
		        }
		    }
		});
            t.start();
        }
    }

    //overriding AbstractDocumentProducer methods
    /**
     * Notify listeners that a document batch has started
     *
     */
    public void notifyStartDocumentBatchListeners(Map metaData) {
        // Both producers see the same batch boundaries, so unavailable listeners get a matching
        // start and end.
        super.notifyStartDocumentBatchListeners(metaData);
        unavailableProducer.notifyStartDocumentBatchListeners(metaData);
    }

    /**
     * Notify listeners that a document batch has ended
     *
     */
    public void notifyEndDocumentBatchListeners(Map metaData) {
        super.notifyEndDocumentBatchListeners(metaData);
        unavailableProducer.notifyEndDocumentBatchListeners(metaData);
    }

    /**
     * Notify listeners that a document could not be retrieved
     *
     * @param document  The unavailable document
     * @param metaData  The MetaData for the document, or null if you don't have one
     */
    public void notifyDocumentUnavailableListeners(Document document, Map metaData) {
        // Unavailable documents reach their listeners as acceptDocument events from the secondary
        // producer.
        unavailableProducer.notifyAcceptDocumentListeners(document, metaData);
    }
}
