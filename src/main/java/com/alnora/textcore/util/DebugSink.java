/*
 * Prints document events for debugging: the URL of each accepted document, markers for batch start
 * and end, and, for each metadata key of interest, the value held in the event's metadata. Keys
 * are either set directly or collected from every creator in a metadata registry. Document lines
 * go to standard output while batch markers go to standard error; the metadata dump always goes to
 * standard output, so a batch marker and its values can appear on different streams.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DebugSink implements DocumentListener, MetaDataUser {
    private MetaDataRegistry mRegistry = null;
    private MetaDataKey[] mKeys = null;
    /**
     * Appears only inside the printed prefix; the naming constructor turns null into the empty
     * name.
     */
    private String mName = "";

    public DebugSink() {
    }

    public DebugSink(String pName) {
        mName = (pName == null) ? "" : pName;
    }

    public void acceptDocument(DocumentEvent pDocumentEvent) {
        Document doc = pDocumentEvent.getDocument();
        System.out.print("DebugSink(" + mName + ").documentAvailable() -> " + doc.getURL() + " ");

        dumpMetaData(pDocumentEvent);
    }

    /**
     * Prints one entry per key with no separator between entries, then ends the line even when no
     * keys are set, so every event yields exactly one newline on standard output.
     */
    private void dumpMetaData(DocumentEvent pDocumentEvent) {
        if (mKeys != null) {
            for (int i = 0; i < mKeys.length; i++) {
                System.out.print("Key (" + mKeys[i] + ") -> ");
                Map metaData = pDocumentEvent.getMetaData();
                // A null metadata map and a missing key both print as "null".
                Object data = (metaData == null) ? null : metaData.get(mKeys[i]);
                if (data == null) {
                    System.out.print("null");
                } else if (data instanceof Set) {
                    System.out.print("[Set]");
                    Iterator iter = ((Set)data).iterator();
                    while (iter.hasNext()) {
                        System.out.print(" " + iter.next());
                    }
                } else if (data instanceof Map) {
                    System.out.print("[Map]");
                    Iterator iter = ((Map)data).keySet().iterator();
                    while (iter.hasNext()) {
                        Object element = iter.next();
                        System.out.print(" (" + element + ", " + ((Map)data).get(element) + ")");
                    }
                } else {
                    System.out.print("[" + data.getClass().getName() + "] " + data);
                }
            }
        }
        System.out.println();
    }

    /**
     * Replaces any keys set earlier with every key of every creator in the registry, in creator
     * order; a null registry leaves an empty key array, so only the prefix is printed.
     */
    public void setMetaDataRegistry(MetaDataRegistry pRegistry) {
        mRegistry = pRegistry;
        // Determine the keys from the registry
        ArrayList keys = new ArrayList();
        if (mRegistry != null) {
            Iterator creators = mRegistry.getCreators();
            while (creators.hasNext()) {
                Object creator = creators.next();
                MetaDataKey[] creatorKeys = mRegistry.getCreatorKeys(creator);
                for (int i = 0; i < creatorKeys.length; i++) {
                    keys.add(creatorKeys[i]);
                }
            }
        }
        setKeysOfInterest((MetaDataKey[])keys.toArray(new MetaDataKey[keys.size()]));
    }

    public void startDocumentBatch(DocumentEvent pDocumentEvent) {
        System.err.print("DebugSink(" + mName + ").startDocumentBatch()");
        dumpMetaData(pDocumentEvent);
    }

    public void endDocumentBatch(DocumentEvent pDocumentEvent) {
        System.err.print("DebugSink(" + mName + ").endDocumentBatch()");
        dumpMetaData(pDocumentEvent);
    }

    public void setKeysOfInterest(MetaDataKey[] pKeys) {
        mKeys = pKeys;
    }

    public MetaDataKey[] getKeysOfInterest() {
        return mKeys;
    }

}
