package com.alnora.textcore.document;

import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Generic Document implementation that sits on top of a DocumentStore. 
 */
abstract class AbstractDocument implements Document {

    /**
     * Both stores are looked up once, when the class loads, and are shared by every document.
     * persist() moves content from the first to the second.
     */
    private static final DocumentStore transientStore = DocumentFactory.getDocumentStore("Transient");
    private static final DocumentStore diskStore = DocumentFactory.getDocumentStore("Disk");

    //__________________________________________________________________________________
    //	Instance Variables

    /**
     * The URL referencing the content of this document.
     */
    private URL url = null;

    /**
     * The index this document is associated with.
     */
    private List index = null;

    //__________________________________________________________________________________
    //	Constructors

    /**
     * Create a new AbstractDocument object for the given URL reference.
     * @param _url the URL of this document's content.
     */
    AbstractDocument(URL _url) {
        // The URL is required because equals, toString, serialize and persist all dereference it.
        if (_url == null) throw new NullPointerException();
        url = _url;
    }

    //__________________________________________________________________________________
    //	Public Interface
    public void compact() {

    }

    /**
     * Moves the content of this document from the transient store to the disk store,
     * if it is held in the transient store, and updates the cache with the new URL.
     */
    public void persist() throws IOException {
        if (transientStore.containsDocument(this)) {
            // The content is written to disk before it is removed from the transient store, so it
            // is never in neither store. The file part of the current URL is used as the new name.
            Document doc = diskStore.putDocument(transientStore.getDocument(this), url.getFile(), null);
            transientStore.removeDocument(this);
            // The cache entry is dropped under the old URL key before the URL changes, then
            // re-added under the new key. Doing these in another order would leave a stale key in
            // the cache.
            DocumentCache.getInstance().remove(url.toString());
            this.url = doc.getURL();
            DocumentCache.getInstance().put(url.toString(), this);
        }
    }

    /**
     * Return the URL associated with this document.
     * @return the URL of the contents of this document.
     */
    public URL getURL() {
        return url;
    }

    /**
     * Return the index this document is associated with, if any.
     * @return the index object this document is associated with.
     */
    public List getIndex() {
        return index;
    }

    /**
     * Set the index this document is now associated with. 
     * @param _index the index this document will be associated with.
     * @exception NullPointerException the passed in index is null.
     * @exception IllegalArgumentException this document can not be part of the passed in index because it is missing from it.
     */
    public void setIndex(List _index) {
        if (_index == null) throw new NullPointerException();
        // Membership is tested by identity (==), not equals. If this exact instance is absent, the
        // exception is thrown and the old index is kept.
        for (Iterator ite = _index.iterator(); ite.hasNext();) {
            if (ite.next() == this) {
                index = _index;
                return;
            }
        }
        throw new IllegalArgumentException("Current document must be a member of it's index.");
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString() */
    public String toString() {
        StringBuffer info = new StringBuffer();
        info.append("Doc:").append(hashCode()).append("\n");
        info.append("    URL:").append(getURL()).append("\n");
        return info.toString();
    }

    //______________________________________________________________________
    //	Replacement code

    /*
     * Writes a serialized replacement for this Document.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        // Only the URL is written to the stream. On reading, readResolve gets the document back
        // from DocumentFactory by that URL, so the content itself is never serialized.
        return new Replacement(url);
    }

    /**
     * Serialized form of a document; resolves back to a document by its URL.
     */
    private static class Replacement implements Serializable {
        final URL url;

        Replacement(URL url) {
            this.url = url;
        }

        protected final Object readResolve() throws ObjectStreamException {
            return DocumentFactory.getDocument(url);
        }
    }

    //___________________________________________________________

    public void serialize(VISerializeWriter vsw) {
        // The XML form carries only the url attribute.
        vsw.elementStartEnd("Document", new String[][] { { "url", getURL().toString() }});
    }

    public Object deSerialize(VISerializeReader vsr) {
        return null;
    }

    //___________________________________________________________

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Document)) {
            return false;
        } else {
            Document a = (Document) obj;
            // Equality is by URL string alone, whatever the concrete Document class.
            return getURL().toString().equals(a.getURL().toString());
        }
    }
}
