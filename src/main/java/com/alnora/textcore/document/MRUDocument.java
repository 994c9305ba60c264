package com.alnora.textcore.document;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * A document that keeps its values only while it is among the most recently used
 * documents. When a document drops off the end of that list, its values are dropped
 * and must be extracted again.
 */
class MRUDocument extends AbstractDocument {

    /** How many documents keep their values. */
    static final int MRU_SIZE = 100;

    /** The most recently used documents, most recent first. */
    private static final LinkedList recent = new LinkedList();

    /**
     * Map from MetaDataKey to value.
     */
    private transient HashMap values = null;

    /**
     * Creates a document identified by the given URL.
     *
     * @param documentURL an URL used to identify this document.
     */
    MRUDocument(URL documentURL) {
        super(documentURL);
    }

    /**
     * free up some memory: drops all values.
     */
    public void compact() {
        super.compact();
        values = null;
    }

    public Object getValue(Object ignored, MetaDataKey extractor) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        synchronized (recent) {
            if (values == null) {
                return null;
            }
            used(this);
            return values.get(extractor);
        }
    }

    public void setValue(Object ignored, MetaDataKey extractor, Object extracted) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        synchronized (recent) {
            if (values == null) {
                values = new HashMap();
            }
            values.put(extractor, extracted);
            used(this);
        }
    }

    /**
     * Moves a document to the front of the list; the document that falls off the end
     * loses its values.
     */
    private static void used(MRUDocument doc) {
        MRUDocument dropped = null;
        synchronized (recent) {
            if (recent.isEmpty() || recent.getFirst() != doc) {
                recent.remove(doc);
                recent.addFirst(doc);
                if (recent.size() > MRU_SIZE) {
                    dropped = (MRUDocument) recent.removeLast();
                }
            }
        }
        if (dropped != null) {
            dropped.values = null;
        }
    }
}
