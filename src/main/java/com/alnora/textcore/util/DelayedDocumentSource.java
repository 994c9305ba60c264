/*
 * Test source that, once started, emits one batch of five documents on the calling thread. It
 * sleeps the given number of milliseconds before the batch start, before each document and before
 * the batch end. URLs combine the index with the delay, so sources with different delays give
 * distinct names. Interruptions are swallowed and only cut a pause short.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentSource;
import com.alnora.textcore.document.DocumentFactory;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

class DelayedDocumentSource extends AbstractDocumentSource {
    private final int time;

    DelayedDocumentSource(int pTime) {
        time = pTime;
    }

    public void start() {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
        notifyStartDocumentBatchListeners(null);
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
            }
            try {
                // Each document gets its own empty metadata map, while the batch events pass null
                // metadata.
                notifyAcceptDocumentListeners(DocumentFactory.getDocument(new URL("file://tmp_" + i + "_" + time + ".txt")), new HashMap());
            } catch (IOException e) {
                System.err.println("Failed: " + e.getMessage());
            }
            
        }
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
        notifyEndDocumentBatchListeners(null);
    }

    public void stop() {
    }

    public boolean isActive() {
        return false;
    }
}
