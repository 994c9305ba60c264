package com.alnora.obsfucator;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A quite basic implementation of a XORing algorithm pass-through filter
 *
 */
public class ManticoreInputStream extends FilterInputStream
{
	/**
     * The keystream generator.
     */
    private final KeyStream keystream;

	/**
     * Checks whether the stream is closed.
     * @exception IOException if it is closed
     */
    private void ensureOpen() throws IOException {
		if (in == null) {
			throw new IOException("Stream closed");
		}
    }

	/**
	 * Create the 'smeg' stream
	 */
	public ManticoreInputStream(InputStream in, long seed) {
		super(in);
		keystream = new KeyStream(seed);
	}

	/**
	 * Overrides FilterInputStream.read
	 */
	public final int read() throws IOException {
		ensureOpen();
		int value = in.read();
		if (value == -1) {
			return -1;
		}
		// nextByte yields signed values, so the XOR can go negative; the mask restores 0..255 and
		// keeps real data apart from -1.
		return (value ^ keystream.nextByte()) & 0xFF;
	}

	/**
	 * Overrides FilterInputStream.read
	 */
	public final int read(byte[] b, int off, int len) throws IOException {
		ensureOpen();
		int rc = in.read(b, off, len);
		if (rc != -1) {
            // Only the rc bytes actually read are changed, and the keystream advances once per
            // byte delivered.
            for (int i = 0; i < rc; i++) {
                b[i+off] ^= keystream.nextByte();
            }
		}
		return rc;
	}

	/**
	 * Overrides FilterInputStream.skip
	 */
	public final long skip(long n) throws IOException {
		ensureOpen();
		long realLength = in.skip(n);
		// Advance the keystream once per byte actually skipped, so later reads stay in step with
		// the writer.
		for (long i = 0; i < realLength; i++) {
        	keystream.nextByte();
		}
		return realLength;
	}

	/**
	 * Overrides FilterInputStream.available()
	 */
	public final int available() throws IOException {
		ensureOpen();
		return in.available();
	}

	/**
	 * Overrides FilterInputStream.close()
	 * @exception IOException  if an I/O error occurs.
	 */
	public void close() throws IOException {
		// close sets in to null, so a second close does nothing and any later read fails in
		// ensureOpen.
		if (in == null)
			return;
		in.close();
		in = null;
	}

	/**
	 * TODO: do we ever care about marking?
	 */
	public final boolean markSupported() {
		// Reset would deliver bytes again without rewinding the keystream, so marking is not
		// offered.
		return false;
	}
}
