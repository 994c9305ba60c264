/*
 * Keeps a copier's document store pointed at a subdirectory of a root directory, named by
 * formatting the current time with a date pattern, and creates that subdirectory when needed.
 * Setting the check interval starts a timer that calls updateDirectory at once and then every
 * interval milliseconds. The root directory and pattern should be set before that, since a tick
 * with either unset does nothing. mLastSubDir carries over between ticks, so a new store is made
 * only when the formatted name changes, for example when a pattern of "HH" rolls from "09" to
 * "10".
 */
package com.alnora.textcore.util;

import com.alnora.textcore.document.DocumentFactory;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeStampedDirectoryCopier extends Copier {

	private File mRootDirectory = null;
	private String mPattern = null;
	private DateFormat mFormatter = null;
	private int mInterval = 0;
	private Timer mTimer = null;
	
	public void setRootDirectory(File dir) {
		if (dir == null) {
			throw new IllegalArgumentException("null directory given");
		}
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException(dir.toString()+" is not a directory.");
		}
		mRootDirectory = dir;
	}
	
	public File getRootDirectory() {
		return mRootDirectory;
	}
	
	public void setDirCheckInterval(int interval) {
		if (interval <= 0) {
			throw new IllegalArgumentException("Interval must be greater than 0");
		}
		mInterval = interval;
		// Each call replaces any running timer through stop(), so changing the interval never
		// leaves two timers running.
		start();
	}
	
	public int getDirCheckInterval() {
		return mInterval;
	}
	
	public void setDirDatePattern(String pattern) {
		try {
			mFormatter = new SimpleDateFormat(pattern);
			mPattern = pattern;
		} catch (NullPointerException e) {
			// SimpleDateFormat throws NullPointerException for a null pattern; a malformed pattern
			// throws IllegalArgumentException itself and passes through unchanged.
			throw new IllegalArgumentException("Illegal pattern given");
		}
	}
	
	public String getDirDatePattern() {
		return mPattern;
	}
	
	private void start() {
		stop();
		synchronized (this) {
			// A non-daemon timer thread keeps the JVM running after main returns, so the
			// command-line tool keeps working until it is killed.
			mTimer = new Timer(false);
			int interval = getDirCheckInterval();
			mTimer.schedule(new TimerTask() {
					public void run() {
						updateDirectory();
					}
				}, 0, interval);
		}
	}
	
	private void stop() {
		synchronized (this) {
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = null;
		}
	}
	
	private File mLastSubDir = null;
	
	final void updateDirectory() {
		File root = getRootDirectory();
		DateFormat formatter = mFormatter;
		if (root == null || formatter == null) {
			// incomplete initialization
			return;
		}
		Date now = new Date();
		File subdir = new File(root, formatter.format(now));
		if (subdir.exists()) {
			if (!subdir.isDirectory()) {
				System.err.println(subdir+" exists and is not a directory");
			} else {
				if (!subdir.equals(mLastSubDir)) {
					setDocumentStore(DocumentFactory.getDiskDocumentStore(subdir));
					mLastSubDir = subdir;
				}
			}
		} else {
			// mkdir makes one level only, under the root checked in setRootDirectory; on failure
			// mLastSubDir stays unchanged, so the next tick tries again.
			if (subdir.mkdir()) {
				setDocumentStore(DocumentFactory.getDiskDocumentStore(subdir));
				mLastSubDir = subdir;
			} else {
				System.err.println("Failed to create directory "+subdir);
			}
		}
	}
	
	public static void main(String[] args) {
		if (args.length != 3) {
			System.err.println("usage: java "+TimeStampedDirectoryCopier.class.getName()+
							   " <root directory> <pattern> <interval>");
			System.exit(1);
		}
		try {
			TimeStampedDirectoryCopier tdc = new TimeStampedDirectoryCopier();
			File rootDirectory = new File(args[0]);
			tdc.setRootDirectory(rootDirectory);
			tdc.setDirDatePattern(args[1]);
			tdc.setDirCheckInterval(Integer.parseInt(args[2]));
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
