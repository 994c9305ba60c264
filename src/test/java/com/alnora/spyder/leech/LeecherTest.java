package com.alnora.spyder.leech;

import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class LeecherTest extends TestCase implements DocumentListener {
    private volatile boolean documentReceived = false;

    /**
     * Implementation of startDocumentBatch from the DocumentListener
     * interface.
     *
     * @param event  the batch event
     */
    public void startDocumentBatch(DocumentEvent event) {
    }

    /**
     * Implementation of endDocumentBatch from the DocumentListener
     * interface.
     *
     * @param event  the batch event
     */
    public void endDocumentBatch(DocumentEvent event) {
    }

    /**
     * Implementation of acceptDocument from the DocumentListener
     * interface.
     *
     * @param event  the document event
     */
    public void acceptDocument(DocumentEvent event) {
        // This is set by both the accepted and the unavailable path, because the test registers
        // for both.
        documentReceived = true;
    }

    /**
     * Run a quick test which tests whether we can do a "leech" of a
     * "web page".
     */
    public void testA() {
        try {
            Leecher leecher = new Leecher();
            leecher.addDocumentListener(this);
            // Because it listens to both outcomes, the test checks only that a notification
            // arrives, not that the download succeeded.
            leecher.addDocumentUnavailableListener(this);

            // A 100 ms timeout keeps a failed fetch well inside the wait below.
            leecher.setTimeout(100);

            URL url = new URL("http:///www.leech-target.example");

            leecher.startDocumentBatch(new DocumentEvent(this, null, null));

            leecher.acceptDocument(
                    new DocumentEvent(
                    this,
                    DocumentFactory.getDocument(url),
                    new HashMap()));
            leecher.endDocumentBatch(new DocumentEvent(this, null, null));

        } catch (Exception ex) {
            // An exception is only printed, and the wait below then fails the test.
            ex.printStackTrace();
        }

        // Now wait till we're notified
        int count = 0;

        try {
            // This polls at most 100 times at 100 ms each, waiting about 10 seconds in all.
            while (count++ < 100 && !documentReceived) {
                Thread.sleep(100);
            }
        } catch (InterruptedException iex) {
            Assert.fail("Strange interruption");
        } //catch

        if (!documentReceived) {
            Assert.fail("Leech failed to occur within reasonable time");
        }

    }

    /**
     * A new batch started while a worker is still busy with the previous one waits for that
     * batch to end, and does not lock the worker out of the queue.
     */
    public void testStartBatchWhileBusy() throws Exception {
        File file = File.createTempFile("leech", ".txt");
        file.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("text".getBytes());
        fos.close();

        final Object entered = new Object();
        final int[] counts = new int[3];
        DocumentListener listener = new DocumentListener() {
            public void startDocumentBatch(DocumentEvent event) {
                synchronized (counts) { counts[0]++; }
            }
            public void endDocumentBatch(DocumentEvent event) {
                synchronized (counts) { counts[1]++; }
            }
            public void acceptDocument(DocumentEvent event) {
                synchronized (entered) {
                    counts[2]++;
                    entered.notifyAll();
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) { /* pass */ }
            }
        };
        final Leecher leecher = new Leecher();
        leecher.addDocumentListener(listener);
        leecher.startDocumentBatch(new DocumentEvent(this, null, null));
        synchronized (entered) {
            leecher.acceptDocument(new DocumentEvent(this,
                    DocumentFactory.getDocument(file.toURI().toURL()), new HashMap()));
            entered.wait(5000);
        }
        leecher.endDocumentBatch(new DocumentEvent(this, null, null));

        Thread second = new Thread() {
            public void run() {
                leecher.startDocumentBatch(new DocumentEvent(this, null, null));
                leecher.endDocumentBatch(new DocumentEvent(this, null, null));
            }
        };
        second.setDaemon(true);
        second.start();
        second.join(5000);
        assertFalse("second batch start blocked", second.isAlive());
        for (int i = 0; i < 50 && leecher.getActiveThreads() > 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        synchronized (counts) {
            assertEquals(2, counts[0]);
            assertEquals(2, counts[1]);
            assertEquals(1, counts[2]);
        }
    }

    /**
     * Cancelling after a batch has been served sends no further start of batch.
     */
    public void testCancelAfterBatch() throws Exception {
        final int[] starts = new int[2];
        DocumentListener listener = new DocumentListener() {
            public void startDocumentBatch(DocumentEvent event) {
                synchronized (starts) { starts[0]++; }
            }
            public void endDocumentBatch(DocumentEvent event) {
                synchronized (starts) { starts[1]++; }
            }
            public void acceptDocument(DocumentEvent event) {
            }
        };
        Leecher leecher = new Leecher();
        leecher.addDocumentListener(listener);
        leecher.startDocumentBatch(new DocumentEvent(this, null, null));
        leecher.endDocumentBatch(new DocumentEvent(this, null, null));
        for (int i = 0; i < 50; i++) {
            synchronized (starts) {
                if (starts[1] > 0) break;
            }
            Thread.sleep(100);
        }
        leecher.cancel();
        synchronized (starts) {
            assertEquals(1, starts[1]);
            assertEquals(1, starts[0]);
        }
    }

    /**
     * Test class constructor
     *
     * @param name  the name of the test
     */
    public LeecherTest(String name) {
        super(name);
    }

    /**
     * Invoke the suite method in order to extract all test cases in this
     * class
     *
     * @return   the test suite
     */
    public static Test suite() {
        // The class object is loaded on first use and cached in suiteClass.
        return new TestSuite((suiteClass == null) ?
                (suiteClass =
                loadClass("com.alnora.spyder.leech.LeecherTest")) :
                suiteClass);
    }

    /**
     * Runs this test...
     *
     * @param args  the command line arguments
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }


    static Class suiteClass;

    /**
     * Class reflection helper.
     *
     * @param s  the fully qualified class name
     * @return the loaded class
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } //catch
    }
}
