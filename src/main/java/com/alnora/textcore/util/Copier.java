/*
 * Routes each incoming document on, unchanged, to the ordinary listeners. When a store is set and
 * the document has a URL, it also reads the document's bytes, saves them under the last segment of
 * the URL path, and announces the saved copy to a second, separate set of listeners. Batch start
 * and end go to both sets with the same metadata. A failed copy is only printed to standard error
 * and never stops the pass-through.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentProducer;
import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Copier extends AbstractDocumentRouter {
    private DocumentStore mStore = null;
    /**
     * Anonymous subclass used only as a second listener list, kept apart from the inherited one so
     * that copies and originals reach different consumers.
     */
    private AbstractDocumentProducer mCopiedDocumentProducer = new AbstractDocumentProducer() {};

    public void addCopiedDocumentListener(DocumentListener pListener) {
        mCopiedDocumentProducer.addDocumentListener(pListener);
    }

    public void removeCopiedDocumentListener(DocumentListener pListener) {
        mCopiedDocumentProducer.removeDocumentListener(pListener);
    }

    public void setDocumentStore(DocumentStore pStore) {
        mStore = pStore;
    }

    public DocumentStore getDocumentStore() {
        return mStore;
    }

    public void acceptDocument(DocumentEvent pDocumentEvent) {
        Document doc = pDocumentEvent.getDocument();
        if (mStore != null) {
            URL url = doc.getURL();
            if (url != null) {
                // Copy the file
                try {
                    // The stream is closed in the finally block even when reading fails; that
                    // IOException then reaches the outer catch, and the original is still passed
                    // on.
                    InputStream in = url.openStream();
                    byte[] buf;
                    try {
                        buf = HttpUtils.readData(in);
                    } finally {
                        in.close();
                    }
                    String file = url.getFile();
                    // Strip the directory part and any query string
                    int query = file.indexOf('?');
                    if (query == -1) {
                        // Without a query, "/a/b/c.txt" becomes "c.txt".
                        file = file.substring(file.lastIndexOf('/') + 1);
                    } else {
                        // Searching backwards from the query position ignores slashes inside the
                        // query, for example "/a/b/c.txt?x=1/2" gives query 10 and lastIndexOf 4,
                        // so the name is "c.txt".
                        file = file.substring(file.lastIndexOf('/', query) + 1, query);
                    }
                    Document copy = mStore.putDocument(buf, file, null);
                    // Copy listeners get the original event's metadata and hear about the copy
                    // before the ordinary listeners get the original below.
                    mCopiedDocumentProducer.notifyAcceptDocumentListeners(copy, pDocumentEvent.getMetaData());
                } catch (IOException ioe) {
                    System.err.println("Failed to copy file: " + ioe.getMessage());
                }
            } else {
                System.err.println("Document URL is null.");
            }
        } else {
            System.err.println("Document Store is null");
        }
        // Pass through
        notifyAcceptDocumentListeners(doc, pDocumentEvent.getMetaData());
    }

    /**
     * Super forwards the batch start to the ordinary listeners first, then the copy listeners get
     * the same metadata, so both sets see matching batch boundaries.
     */
    public void startDocumentBatch(DocumentEvent pDocumentEvent) {
        super.startDocumentBatch(pDocumentEvent);
        mCopiedDocumentProducer.notifyStartDocumentBatchListeners(pDocumentEvent.getMetaData());
    }

    public void endDocumentBatch(DocumentEvent pDocumentEvent) {
        super.endDocumentBatch(pDocumentEvent);
        mCopiedDocumentProducer.notifyEndDocumentBatchListeners(pDocumentEvent.getMetaData());
    }

}
