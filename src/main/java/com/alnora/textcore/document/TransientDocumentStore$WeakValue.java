/*
 * Weak reference to a document key that also holds that document's payload, which is either an
 * in-memory byte array or a File on disk. The store's WeakHashMap maps each key to one of these.
 * Because the value refers to its key only weakly, the entry can still be cleared once the key is
 * unreachable. evict clears the payload and returns its resources to the current store.
 * spillToDisk replaces an in-memory payload with a file. finalize evicts, so resources are
 * released when the holder is collected.
 */
package com.alnora.textcore.document;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

class TransientDocumentStore$WeakValue extends WeakReference {
    public Object mValue;
    public TransientDocumentStore$WeakValue(Object referent) {
        super(referent);
    }
    public Object getValue() {
        return mValue;
    }
    public void setValue(Object value) {
        mValue = value;
    }
    private void evict() {
        Object objectValue;
        // Taking and nulling the value under the lock means that if evict runs twice, for example
        // from finalize and from the store, only one call sees the payload and releases it.
        synchronized(this) {
            objectValue = getValue();
            setValue(null);
        }
        if (objectValue != null) {
            // Get rid of whatever resources the old value is using
            if (objectValue instanceof File) {
                TransientDocumentStore.deleteFile(TransientDocumentStore.currentInstance(), (File) objectValue);
            } else {
                // Any non-File payload is treated as a byte array, and its length is subtracted
                // from the store's memory accounting.
                TransientDocumentStore.releaseBytes(TransientDocumentStore.currentInstance(), (byte[]) objectValue);
            }
        }
    }
    private void spillToDisk() 
        throws IOException
    {
        // Only in-memory byte[] values are moved to disk.
        Object objectValue = getValue();
        if (objectValue instanceof byte[]) {
            byte[] byteValue = (byte[]) objectValue;
            // Must decompress before writing to disk
            if (TransientDocumentStore.isCompressed(TransientDocumentStore.currentInstance())) {
                // Files are read back without decompression, so the disk copy must hold the raw
                // bytes.
                byteValue = TransientDocumentStore.decompressValue(byteValue);
            }
            // substring(4) drops the tds: prefix, so tds:12/34/name becomes the relative path
            // 12/34/name under the root directory.
            File outputFile = TransientDocumentStore.writeDocumentFile(TransientDocumentStore.currentInstance(), byteValue, ((Document) get()).getURL().toString().substring(4));
            setValue(outputFile);
            // Releases the original array rather than byteValue, so the subtraction matches the
            // possibly compressed length that was counted on insert.
            TransientDocumentStore.releaseBytes(TransientDocumentStore.currentInstance(), (byte[]) objectValue);
        }
    }
    // Ensure that any resources controlled by this value get released
    protected void finalize() {
        evict();
    }
    static void evictValue(TransientDocumentStore$WeakValue wr) {
        wr.evict();
    }
    static void spillValue(TransientDocumentStore$WeakValue wr) 
        throws IOException
    {
        wr.spillToDisk();
    }
}
