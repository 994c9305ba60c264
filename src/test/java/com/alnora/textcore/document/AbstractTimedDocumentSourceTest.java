package com.alnora.textcore.document;

import java.util.HashMap;

/**
 * Abstract test case for any implementation of the
 * {@link TimedDocumentSource} interface.
 *
 */

public abstract class AbstractTimedDocumentSourceTest extends AbstractDocumentSourceTest {

    private int injectedCount = 0;
    private int startBatchCount = 0;
    private int endBatchCount = 0;

	/**
	 * A {@link TimedDocumentSource} to test against.
	 */
	protected TimedDocumentSource timedSource = null;

	public AbstractTimedDocumentSourceTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		timedSource = getTimedDocumentSource();
	}

	@Override
	protected void tearDown() {
		super.tearDown();
		timedSource = null;
	}

	/**
	 * Final, so the inherited source tests always run against the timed source the subclass
	 * supplies.
	 */
	@Override
    public final DocumentSource getDocumentSource() {
		return getTimedDocumentSource();
	}

	/**
	 * Returns a TimedDocumentSource instance to be tested by the test methods.
	 *
	 * @return A TimedDocumentSource instance to be tested by the test methods.
	 */
	public abstract TimedDocumentSource getTimedDocumentSource();

    /**
     * test registration of DocumentListeners.
     */
    public void testListenerRegistration() {
		DocumentListener dl = new DocumentListener() {
			public void acceptDocument(DocumentEvent evt) {
			}
			public void documentRemoved(DocumentEvent evt) {
			}
			public void startDocumentBatch(DocumentEvent evt) {
			}
			public void endDocumentBatch(DocumentEvent evt) {
			}
		};
		// remove before adding
		timedSource.removeDocumentListener(dl);
		timedSource.addDocumentListener(dl);
		timedSource.removeDocumentListener(dl);
		timedSource.removeDocumentListener(dl);
		// add once
		timedSource.addDocumentListener(dl);
		// add the same listener repeatedly
		timedSource.addDocumentListener(dl);
		timedSource.addDocumentListener(dl);
		timedSource.addDocumentListener(dl);
		// remove once
		timedSource.removeDocumentListener(dl);
	}

	/**
	 * Test that the properties are being handled correctly.
	 */
	public void testProperties() {
		// The default interval is -1. Any value, negative or large, is stored as given.
		assertEquals("Default interval", -1, timedSource.getInterval());
		timedSource.setInterval(1000);
		assertEquals("Set interval", 1000, timedSource.getInterval());
		timedSource.setInterval(-1234);
		assertEquals("Set interval", -1234, timedSource.getInterval());
		timedSource.setInterval(9876543);
		assertEquals("Set interval", 9876543, timedSource.getInterval());
	}

	/**
	 * Test that the timer is working correctly.
	 */
	public void testTimer() {

		// A source that injects the example document on each fetch.
		timedSource = new AbstractTimedDocumentSource() {
			@Override
            public void fetchDocuments() {
				// Each batch injects exactly one document, so the batch counts should match the
				// document count.
				notifyAcceptDocumentListeners(
					DocumentFactory.getDocument(ClassLoader.getSystemResource("com/alnora/textcore/data/example.xml")),
					new HashMap<>());
			}
    	};

		// Counts events and stops the source after five documents.
		DocumentListener dl = new DocumentListener() {
			public void acceptDocument(DocumentEvent evt) {
				incrementInjectedCount(AbstractTimedDocumentSourceTest.this);
                // Stops the source from inside the listener, on the worker thread, after the fifth
                // document.
                if (getInjectedCount(AbstractTimedDocumentSourceTest.this) >= 5) {
					DocumentSource s = AbstractTimedDocumentSourceTest.this.timedSource;
					if(s != null) s.stop();
				}
			}
			public void startDocumentBatch(DocumentEvent evt) {
				incrementStartBatchCount(AbstractTimedDocumentSourceTest.this);
			}
			public void endDocumentBatch(DocumentEvent evt) {
				incrementEndBatchCount(AbstractTimedDocumentSourceTest.this);
			}
		};
		timedSource.addDocumentListener(dl);

		// 1. test one-shot mode.
		timedSource.setInterval(-1);
		injectedCount = 0;
		startBatchCount = 0;
		endBatchCount = 0;
		timedSource.start();
		int tries;
		// Polls every 100 ms for up to 200 tries, so the wait is capped at about 20 seconds.
		for (tries = 0; (timedSource).isActive() && tries < 200; tries++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) { /* pass */ }
		}
		assertTrue("Still active", ! timedSource.isActive());
		assertEquals("Incorrect number of injected documents", 1, injectedCount);
		assertEquals("Incorrect number of Start Batch Events", 1, startBatchCount);
		assertEquals("Incorrect number of End Batch Events", 1, endBatchCount);

		// 2. test multi iteration mode
		injectedCount = 0;
		startBatchCount = 0;
		endBatchCount = 0;
		// With a 50 ms interval, the loop checks the flag after the fifth batch's sleep and exits.
		// That gives exactly five documents.
		timedSource.setInterval(50);
		assertTrue("Should not be active", ! timedSource.isActive());
		(timedSource).start();
		assertTrue("Not active", timedSource.isActive());
		for (tries = 0; (timedSource).isActive() && tries < 200; tries++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) { /* pass */ }
		}
        // Warn if waiting for the iterations took more than a few polls.
        if(tries > 3) {
             System.err.println("Warning: multiple iterations of time document source is SLOW...");
        }
		assertTrue("Still active", ! timedSource.isActive());
		assertEquals("Incorrect number of injected document", 5, injectedCount);
		assertEquals("Incorrect number of Start Batch Events", injectedCount, startBatchCount);
		assertEquals("Incorrect number of End Batch Events", injectedCount, endBatchCount);
	}

	/**
	 * A repeating run started while a one-shot batch is still fetching keeps running after that
	 * batch ends.
	 */
	public void testRestartDuringRun() throws Exception {
		final Object lock = new Object();
		final int[] fetches = new int[1];
		final boolean[] release = new boolean[1];
		AbstractTimedDocumentSource source = new AbstractTimedDocumentSource() {
			@Override
            public void fetchDocuments() {
				synchronized (lock) {
					fetches[0]++;
					lock.notifyAll();
					while (!release[0]) {
						try {
							lock.wait();
						} catch (InterruptedException ie) {
							return;
						}
					}
				}
			}
		};
		source.setInterval(-1);
		synchronized (lock) {
			source.start();
			while (fetches[0] == 0) {
				lock.wait(5000);
			}
			source.setInterval(10);
			source.start();
			release[0] = true;
			lock.notifyAll();
		}
		Thread.sleep(500);
		try {
			assertTrue("Not active", source.isActive());
			synchronized (lock) {
				assertTrue("Repeating run did not fetch", fetches[0] > 1);
			}
		} finally {
			source.stop();
		}
	}

	/**
	 * Test that starting and stopping the timed document source works.
	 */
	public void testStartStop() {
		timedSource.setInterval(1000);
		assertTrue("Shouldn't be active", ! timedSource.isActive());
		(timedSource).start();
		assertTrue("Not active", timedSource.isActive());
		try {
			Thread.sleep(200);
		} catch (InterruptedException ie) { /* pass */ }
		(timedSource).stop();
		assertTrue("Still active", ! timedSource.isActive());
	}

    /**
     * Returns the value from before the increment.
     */
    static int incrementInjectedCount(AbstractTimedDocumentSourceTest o) {
        return o.injectedCount++;
    }

    static int getInjectedCount(AbstractTimedDocumentSourceTest o) {
        return o.injectedCount;
    }

    static int incrementStartBatchCount(AbstractTimedDocumentSourceTest o) {
        return o.startBatchCount++;
    }

    static int incrementEndBatchCount(AbstractTimedDocumentSourceTest o) {
        return o.endBatchCount++;
    }
}
