/*
 * Takes over System.out and System.err and stores each written chunk in a 1000-slot ring buffer.
 * The overriding write methods do not call the wrapped stream, so output goes only to the buffer.
 * A timer checks once a second and, if the write position has moved, rebuilds the full text from
 * oldest to newest and sets it on the Swing thread. addMessage and updateMessageDisplay share the
 * object's lock. The timer starts at construction and again on addNotify, stops on removeNotify,
 * and finalize also puts the old streams back.
 */
package com.alnora.cs.bean.gui;

import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class CapturedOutputTextArea extends JTextArea {

	/**
	 * Slots hold write chunks, not lines: one println may fill several slots.
	 */
	private final String[] mPrevMessages = new String[1000];
	private	int mMessageIndex = 0;
	/**
	 * Starts at -1 so that it differs from mMessageIndex (0), which makes the first tick draw.
	 */
	private int mPrevIndex = -1;
	private	Timer	mTimer = null;
	/**
	 * The console streams in place before this area took them over, restored by finalize.
	 */
	private final PrintStream mOldOut = System.out;
	private final PrintStream mOldErr = System.err;

	public CapturedOutputTextArea() {
		super();
		System.setOut(new PrintStream(System.out) {
			public void write(int bval) {
				// A single byte becomes a one-character chunk.
				addMessage(String.valueOf((char) bval));
			}
			public void write(byte[] buf, int offset, int length) {
				String msg = new String(buf, offset, length);
				if (msg.length() > 0)
					addMessage(msg);
			}
		});
		System.setErr(new PrintStream(System.err) {
			public void write(int bval) {
				addMessage(String.valueOf((char) bval));
			}
			public void write(byte[] buf, int offset, int length) {
				String msg = new String(buf, offset, length);
				if (msg.length() > 0)
					addMessage(msg);
			}
		});
		startMonitor();
	}

	public void finalize() throws Throwable {
		stopMonitor();
		System.setOut(mOldOut);
		System.setErr(mOldErr);
		super.finalize();
	}

	public void addNotify() {
		super.addNotify();
		startMonitor();
	}

	public void removeNotify() {
		stopMonitor();
		super.removeNotify();
	}

	final synchronized void addMessage(String msg) {
		mPrevMessages[mMessageIndex] = msg;
		// Advance to the next slot, overwriting the oldest message when full
		mMessageIndex = (mMessageIndex + 1) % mPrevMessages.length;
		
	}

	// Called periodically by the timer task
	final void updateMessageDisplay() {
		synchronized (this) {
			if (mPrevIndex != mMessageIndex) {
				mPrevIndex = mMessageIndex;
				// mMessageIndex points at the next message for writing!
				StringBuffer sb = new StringBuffer();
				int index;
				String msg;
				for (int i = 0; i < mPrevMessages.length; ++i) {
					// Copy out messages from oldest to newest
					index = (mMessageIndex + i) % mPrevMessages.length;
					msg = mPrevMessages[index];
					if (msg != null)
						sb.append(msg);
				}
				final String text = sb.toString();
				// text is a finished copy, so the Swing thread can set it after the lock is
				// released.
				SwingUtilities.invokeLater(new Runnable() {
					public synchronized void run() {
						setText(text);
						// Putting the caret at the end scrolls the view to the newest output.
						setCaretPosition(text.length());
					}
				});
			}
		}
	}

	private void startMonitor() {
		// Cancels any running timer first, so that starting in the constructor and again in
		// addNotify still leaves only one timer.
		stopMonitor();
		synchronized (this) {
			// false makes the timer thread non-daemon.
			mTimer = new Timer(false);
			mTimer.schedule(new TimerTask() {
					public void run() {
						updateMessageDisplay();
					}
				}, 0, 1000);
		}
	}

	private void stopMonitor() {
		synchronized (this) {
			if (mTimer != null)
				mTimer.cancel();
			mTimer = null;
		}
	}

}
