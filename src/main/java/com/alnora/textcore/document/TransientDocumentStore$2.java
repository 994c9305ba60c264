/*
 * Shutdown-hook thread that tears the transient store down at JVM exit. It interrupts the
 * heartbeat monitor so that thread deletes its own marker file, then empties the store and removes
 * its root directory.
 */
package com.alnora.textcore.document;

import com.alnora.util.Debug;

class TransientDocumentStore$2 extends Thread {
    private final TransientDocumentStore transientDocumentStore;
    TransientDocumentStore$2(TransientDocumentStore extern) {
        transientDocumentStore = extern;
    }
    public void run() {
        Debug.println("Shutdown hook invoked for " +
                      "TransientDocumentStore at " +
                      transientDocumentStore.getRootDir(transientDocumentStore));
        
        // Interrupt monitor
        transientDocumentStore.getMonitor(transientDocumentStore).interrupt();
        
        // clear() deletes everything and recreates an empty rootDir, which is why the plain
        // directory delete on the next line can succeed.
        transientDocumentStore.clear();
        transientDocumentStore.getRootDir(transientDocumentStore).delete();
        transientDocumentStore.getRootDir(transientDocumentStore).getParentFile().delete(); // Only deletes if empty
    }
}
