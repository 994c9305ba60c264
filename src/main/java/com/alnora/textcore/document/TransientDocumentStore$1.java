/*
 * File filter that accepts only names ending in the monitor extension, so a scan of the shared
 * parent directory finds every store's marker file.
 */
package com.alnora.textcore.document;

import java.io.File;
import java.io.FileFilter;

class TransientDocumentStore$1 implements FileFilter {
    TransientDocumentStore$1(TransientDocumentStore$StoreMonitor monitor) {
    }
    public boolean accept(File file) { 
        return file.getName().endsWith(TransientDocumentStore$StoreMonitor.MONITOR_EXT);
    }
}
