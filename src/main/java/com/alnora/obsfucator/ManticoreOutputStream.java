package com.alnora.obsfucator;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Another implementation of a XORing algorithm pass-through filter
 *
 */
public class ManticoreOutputStream extends FilterOutputStream
{
	/**
     * The keystream generator.
     */
    private final KeyStream keystream;

	/**
     * Checks whether the stream is closed.
     * @exception IOException if it is
     */
    private void ensureOpen() throws IOException {
		if (out == null) {
			throw new IOException("Stream closed");
		}
    }

	/**
	 * Create the 'smeg' stream
	 */
	public ManticoreOutputStream(OutputStream out, long seed) {
		super(out);
		this.keystream = new KeyStream(seed);
	}

	/**
	 * Overrides FilterOutputStream.write()
	 */
	public final void write(int b) throws IOException {
		ensureOpen();
		// Only the low eight bits of the int reach the stream, so the sign of the keystream byte
		// has no effect.
		out.write(b ^ keystream.nextByte());
	}

	/**
	 * Overrides FilterOutputStream.write
	 */
	public final void write(byte[] b, int off, int len) throws IOException {
		ensureOpen();
		// XOR into a copy so the caller's array is left untouched; len of 0 writes an empty array.
		byte[] temp = new byte[len];
        for (int i = 0; i < len; i++) {
            temp[i] = (byte)(b[i+off] ^ keystream.nextByte());
        }
		out.write(temp);
	}

	/**
	 * Overrides FilterOutputStream.close()
	 * @exception IOException  if an I/O error occurs.
	 */
	public void close() throws IOException {
		if (out == null)
			return;
		out.close();
		// After this, a second close is a no-op and writes fail in ensureOpen.
		out = null;
	}
}
