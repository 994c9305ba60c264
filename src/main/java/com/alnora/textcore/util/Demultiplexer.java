/*
 * Hands every event from any number of calling threads to a task processor and blocks each caller
 * until its own event has been delivered. The handlers are synchronized on the demultiplexer, and
 * a waiting caller keeps that monitor, so only one event is in flight at a time. The lock set is
 * non-empty while a delivery is pending and is cleared by the task when it ends. The main method
 * feeds five delayed sources, each on its own thread, into one debug sink.
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentSource;
import com.alnora.util.TaskProcessor;

import java.util.HashSet;

public class Demultiplexer extends AbstractDocumentRouter {
    private TaskProcessor mTaskProcessor = new TaskProcessor();
    /**
     * Serves as both the monitor and the flag: a non-empty set means a queued delivery has not
     * finished.
     */
    private HashSet mLock = new HashSet();

    private void setLock() {
        synchronized (mLock) {
            mLock.add(new Object());
            mLock.notifyAll();
        }
    }

    /**
     * Called from each task's finally block, so a listener that throws still releases the waiting
     * caller.
     */
    final void resetLock() {
        synchronized (mLock) {
            mLock.clear();
            mLock.notifyAll();
        }
    }

    private void waitForResetLock() {
        synchronized (mLock) {
            // The loop rechecks after every wake-up, so spurious wake-ups and the notify from
            // setLock do not end the wait early.
            while (mLock.size() != 0) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    // Interruption is ignored; keep waiting for the lock to be reset
                }
            }
        }
    }

    public synchronized void acceptDocument(final DocumentEvent pDocumentEvent) {
        // The lock must be set before queuing: set afterwards, a fast task could clear it first,
        // and the caller would then wait forever.
        setLock();
        mTaskProcessor.queueTask(new Runnable() {
            public synchronized void run() {
                try {
                    notifyAcceptDocumentListeners(pDocumentEvent.getDocument(), pDocumentEvent.getMetaData());
                } finally {
                    resetLock();
                }
            }
        });
        waitForResetLock();
    }

    public synchronized void startDocumentBatch(final DocumentEvent pDocumentEvent) {
        setLock();
        mTaskProcessor.queueTask(new Runnable() {
            public synchronized void run() {
                try {
                    notifyStartDocumentBatchListeners(pDocumentEvent.getMetaData());
                } finally {
                    resetLock();
                }
            }
        });
        waitForResetLock();
    }

    public synchronized void endDocumentBatch(final DocumentEvent pDocumentEvent) {
        setLock();
        mTaskProcessor.queueTask(new Runnable() {
            public synchronized void run() {
                try {
                    notifyEndDocumentBatchListeners(pDocumentEvent.getMetaData());
                } finally {
                    resetLock();
                }
            }
        });
        waitForResetLock();
    }

    public static void main(String[] args) {
        Demultiplexer demux = new Demultiplexer();
        demux.addDocumentListener(new DebugSink());

        DocumentSource[] sources = new DocumentSource[5];
        for (int i = 0; i < sources.length; i++) {
            // Delays of 0, 50, 100, 150 and 200 ms make the five sources interleave their events
            // into the one demultiplexer.
            sources[i] = new DelayedDocumentSource(50 * i);
            sources[i].addDocumentListener(demux);
        }
        for (int i = 0; i < sources.length; i++) {
            final DocumentSource source = sources[i];
            new Thread() {

                public void run() {
                    source.start();
                }
            }.start();
        }
    }

}
