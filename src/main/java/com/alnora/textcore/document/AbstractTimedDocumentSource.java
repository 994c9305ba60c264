package com.alnora.textcore.document;

import com.alnora.util.TaskProcessor;

/**
 * Abstract base class for {@link DocumentSource}'s which have
 * start and stop methods, and are set to work at fixed intervals.
 *
 */

public abstract class AbstractTimedDocumentSource extends AbstractDocumentSource implements TimedDocumentSource {

	/**
	 * volatile so that the worker thread sees a stop called from another thread.
	 */
	private volatile boolean active = false;
	/**
	 * Token of the most recently started run; older runs end once it changes.
	 */
	private volatile Object currentRun = null;
	/**
	 * -1 by default, which gives one-shot mode.
	 */
	private int interval = -1;

	/**
	 * The span in milliseconds to wait after
	 * calling {@link #fetchDocuments} before calling it again. A negative
	 * number makes the {@link #fetchDocuments} only get called once -- when
	 * start is called.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Returns the value of the interval parameter.
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * Start fetching documents.
	 */
	public void start() {
		// Any running loop is told to end before the new run starts.
		stop();
		// Set before the task is queued, so isActive is true as soon as start returns.
		final Object token = new Object();
		synchronized (this) {
			currentRun = token;
			active = true;
		}
		// The interval is read once here. Calling setInterval later does not change a run already
		// in progress.
		final int interval = getInterval();
		taskProcessor.queueTask(new Runnable() {
			public synchronized void run() {
			    // Zero or positive: fetch, then sleep, and repeat until stopped or interrupted. An
			    // interrupted sleep restores the interrupt status, so the loop ends at its next check.
			    if (interval >= 0) {
			        // Keep on fetching until active goes to false;
			        while ((AbstractTimedDocumentSource.this).readActive() && currentRun == token) {
			            if (Thread.currentThread().isInterrupted()) {
			                break;
			            }
			            runBatch();
			            try {
			                Thread.sleep(interval);
			            } catch (InterruptedException ie) {
			                Thread.currentThread().interrupt();
			            }
			        }
			    } else {
			        runBatch();
			    }
			    // Both modes end by clearing active unless a newer run has started, so a one-shot
			    // run shows as inactive once its single batch is done.
			    synchronized (AbstractTimedDocumentSource.this) {
			        if (currentRun == token) {
			            stop();
			        }
			    }
			}
		});
	}

	/**
	 * Stop fetching documents. This doesn't stop the fetch document call
	 * until it has completed it's current invocation - it merely prevents
	 * it from getting scheduled again by the parent thread.
	 */
	public void stop() {
		active = false;
	}

	/**
	 * Run a single a batch -- fiddles with document event batch flags
	 * and calls the abstract {@link #fetchDocuments()} method.
	 */
	protected void runBatch() {
		// Start and end batch events wrap each fetch. Listeners see one pair per batch.
		notifyStartDocumentBatchListeners(null);
		fetchDocuments();
		notifyEndDocumentBatchListeners(null);
	}

	/**
	 * Is the process currently active?
	 */
	public boolean isActive() {
		synchronized(this) {
			return active;
		}
	}

	/**
	 * Fetch a quantum's worth of documents.
	 */
	protected abstract void fetchDocuments();

	// taskProcessor is for thread management
	private final TaskProcessor taskProcessor = new TaskProcessor(true);

	private boolean readActive() {
		return active;
	}

}
