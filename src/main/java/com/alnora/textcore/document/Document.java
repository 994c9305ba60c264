package com.alnora.textcore.document;

import com.alnora.util.xml.VISerializable;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * Represents a single document, or other object.
 * 
 */
public interface Document extends Serializable,VISerializable {
    /**
     * Returns the url of the document.
     * @return the url of the document.
     */
    URL getURL();
    
    /**
     * Returns the index of the document.
     * @return the index of the document.
     */
    List getIndex();
    
    /**
     * Sets the index of the document.
     */
    void setIndex(List index);
    
    /**
     * Metadata is read and written under a user object as well as a key.
     */
    Object getValue(Object user,MetaDataKey key);
    /**
     * Stores value under the given user and key.
     */
    void setValue(Object user,MetaDataKey key,Object value);
    
    /**
     * Compact the document if possible, i.e. reduce its memory footprint by eliminating un-needed metadata.
     * This method may do nothing.
     */
    void compact();
    
    /**
     * Persists the document. This does nothing for some implementations of Document.
     */
    void persist() throws IOException;
    
}
