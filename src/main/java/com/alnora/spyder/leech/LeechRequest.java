package com.alnora.spyder.leech;

/**
 * Base class for leech requests, holding the thread that handles the request.
 */
public abstract class LeechRequest {

	private Thread thread = null;

	public Thread getThread() {
		return thread;
	}

	public void setThread(Thread t) {
		thread = t;
	}

}
