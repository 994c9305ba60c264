/*
 * A Writer that appends everything to a StringBuffer, either its own or one the caller supplies,
 * so the caller sees writes directly in that buffer. Closing only sets a flag, after which each
 * write overload throws IOException, while toString and getBuffer still return the content.
 */
package com.alnora.util;

import java.io.IOException;
import java.io.Writer;

public class StringBufferWriter extends Writer {
	public static final boolean DEBUG = false;
	/**
	 * The same buffer object is kept for the writer's whole life, and getBuffer hands out that
	 * object itself.
	 */
	private final StringBuffer mSB;
	private boolean mClosed;

	public StringBufferWriter() {
		mClosed = false;
		mSB = new StringBuffer();
	}
	
	public StringBufferWriter(StringBuffer sb) {
		mClosed = false;
		mSB = sb;
	}

	public String toString() {
		return mSB.toString();
	}

	public StringBuffer getBuffer() {
		return mSB;
	}

	public void close() {
		mClosed = true;
	}

	/**
	 * Nothing is held back, so there is nothing to flush.
	 */
	public void flush() {
	}

	public void write(char[] ca) throws IOException {
		if (mClosed)
			throw new IOException("StringbufferWriter closed");
		else
			mSB.append(ca);
	}
	
	public void write(int c) throws IOException {
		if (mClosed)
			throw new IOException("StringbufferWriter closed");
		else
			mSB.append((char)c);
	}

	public void write(char ca[], int o, int l) throws IOException {
		if (mClosed)
			throw new IOException("StringbufferWriter closed");
		else
			mSB.append(ca,o,l);
	}

	public void write(String s) throws IOException {
		if (mClosed)
			throw new IOException("StringbufferWriter closed");
		else
			mSB.append(s);
	}

	/**
	 * Appends characters o through o+l-1. For (" ij  ", 1, 2) that is "ij". Bounds outside the
	 * string throw from substring.
	 */
	public void write(String s, int o, int l) throws IOException {
		if (mClosed)
			throw new IOException("StringbufferWriter closed");
		else
			mSB.append(s.substring(o,o+l));
	}
}
