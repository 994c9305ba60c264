package com.alnora.textcore.document;

import com.alnora.util.MimeType;

import java.io.IOException;
import java.net.URL;

/**
 * A store of raw document contents. Each stored content gets a {@link Document}
 * handle whose URL points back into the store.
 */
public interface DocumentStore {

    /**
     * Puts content into the store.
     *
     * @param data the content (must not be null).
     * @param name the name to store it under, or null for a generated one.
     * @param type the type of the content, or null.
     * @return the handle of the stored document.
     */
    public Document putDocument(byte[] data, String name, MimeType type) throws IOException;

    /**
     * Puts the content read from a URL into the store.
     */
    public Document putDocument(URL url) throws IOException;

    /**
     * Puts a DOM tree, written out as XML, into the store.
     */
    public Document putDocument(org.w3c.dom.Document doc) throws IOException;

    /**
     * Returns the stored content of a document, or null if it is not stored here.
     */
    public byte[] getDocument(Document doc) throws IOException;

    /**
     * Returns whether the document is stored here.
     */
    public boolean containsDocument(Document doc);

    /**
     * Removes a document from the store.
     */
    public void removeDocument(Document doc);
}
