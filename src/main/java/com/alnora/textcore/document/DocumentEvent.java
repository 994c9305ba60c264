package com.alnora.textcore.document;

import java.util.EventObject;
import java.util.Map;

/**
 * An event concerning a document, with optional metadata.
 * 
 */
public class DocumentEvent extends EventObject {
    
    private Document document;
    /**
     * Null when the event is created without metadata.
     */
    private Map metaData = null;
    
    /**
     * Creates a DocumentEvent without metadata.
     */
    public DocumentEvent(Object source,Document doc) {
        // The metadata is left null.
        this(source,doc,null);
    }
    
    /**
     * Creates a DocumentEvent with the given metadata.
     */
    public DocumentEvent(Object source,Document doc,Map metaData) {
        // EventObject throws IllegalArgumentException for a null source.
        super(source);
        setDocument(doc);
        setMetaData(metaData);
    }
    
    /** Sets the document. */
    public void setDocument(Document doc) {
        document = doc;
    }
    
    /** Returns the document. */
    public Document getDocument() {
        return document;
    }
    
    /** Sets the MetaData. */
    public void setMetaData(Map metaData) {
        this.metaData = metaData;
    }
    
    /** Returns the MetaData mappings. */
    public Map getMetaData() {
        return metaData;
    }
    
    /**
     * Copies the document and the metadata Map reference, so both events share the same Map. The
     * source is not changed.
     */
    public void setAll(DocumentEvent evt) {
        setDocument(evt.getDocument());
        setMetaData(evt.getMetaData());
    }
}
