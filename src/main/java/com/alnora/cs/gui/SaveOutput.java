package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.io.PrintStream;

/**
 * Routes all output to System.out and System.err into the Logger.
 *
 */
public class SaveOutput extends PrintStream
{
	/** The original standard output stream */
	static PrintStream OLD_STDOUT;

	/** The original standard error stream */
	static PrintStream OLD_STDERR;

	SaveOutput(PrintStream out)
	{
		super(out);
	}

 	/**
	 * Start saving all output to System.out and System.err in the Logger
	 */
	public static void start()
	{
		// These are restored by stop(), so start() must not be called twice in a row, or the
		// redirected streams would be saved instead.
		OLD_STDOUT = System.out;
		OLD_STDERR = System.err;

		System.setOut(new SaveOutput(System.out));
		PrintStream t = new SaveOutput(System.err);
		System.setErr(t);

		// Any message sent to the debug logger goes to standard error output
		// which is redirected to the GUI logger.
		// Users should send to the logger any messages needed by users and
		// to debug to get anything used for debugging
		Debug.setDestination(t);
	}

	/** Stop saving output */
	public static void stop()
	{
		System.setOut(OLD_STDOUT);
		System.setErr(OLD_STDERR);
		Debug.setDestination(OLD_STDERR);
	}

	/* (non-Javadoc)
	 * @see java.io.PrintStream#write(int)
	 */
	public void write(int ch)
	{
		Logger.log(String.valueOf((char)ch));
	}

	/* (non-Javadoc)
	 * @see java.io.PrintStream#write(byte[], int, int)
	 */
	public void write(byte[] buf, int off, int len)
	{
		// Trimming drops writes that are only whitespace, such as the line break from println, so
		// they produce no empty log entries.
		String str = (new String(buf, off, len)).trim();
		if (str.length() > 0)
			Logger.log(str);
	}
}
