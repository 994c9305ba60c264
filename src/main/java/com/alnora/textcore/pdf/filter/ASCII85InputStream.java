package com.alnora.textcore.pdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Filters a stream of ASCII85 data and inflates it into the raw data of the
 * stream.
 * </p>
 * <p>
 * Whitespace characters in the input are ignored.
 * </p>
 */
public class ASCII85InputStream extends FilterInputStream {

    /**
     * This holds the four bytes read from a single ASCII85 quintuple.
     */
    private int[] decodedBytes;

    /**
     * This is the offset of the next unread byte of <code>decodedBytes</code>.
     */
    private int decodedPos;

    /**
     * This is the number of valid bytes from the last ASCII85 quintuple.
     */
    private int decodedCount;

    /**
     * This indicates the end-of-file marker <code>~></code> has been reached.
     */
    private boolean eof;

    /**
     * Create a decoding wrapper around the ASCII85 stream in this given
     * <code>InputStream</code>.
     */
    public ASCII85InputStream(InputStream in) {
        super(in);
        decodedBytes = new int[4];
        decodedPos = 0;
        decodedCount = 0;
        eof = false;
    }

    // If this InputStream has been closed, throw an IOException
    private void ensureOpen() throws IOException {
	    if (in == null) {
			throw new IOException("Stream closed");
	    }
    }
    /**
     * Reads the next four bytes of data from the stream.
     * @return the number of bytes now in <code>decodedBytes</code>; this will
     * always be <code>4</code> unless the end of the stream has been reached,
     * in which case it will be &lt;<code>4</code>.
     */
    private int decodeTuple() throws IOException {

        int[] chars = new int[5];
        int fillCount = 0;


        while (!eof && fillCount < 5) {
            int c = in.read();
            if (c == -1) {
                throw new IOException (
                    "Failed to find \"~>\" before end-of-stream.");
            }

            if (c >= '!' && c <= 'u') {
                chars[fillCount++] = c - '!';
            } else if (c == 'z') {
                if (fillCount == 0) {
                    decodedBytes[0] = 0;
                    decodedBytes[1] = 0;
                    decodedBytes[2] = 0;
                    decodedBytes[3] = 0;
                    return 4;
                } else {
                    throw new IOException(
                        "Found \"z\" in middle of tuple, not permiited.");
                }
            } else if (c == '~') {
                // check for EOF
                c = in.read();
                if (c != '>') {
                    throw new IOException(
                        "Found \"~\" but it was not followed by \">\" as expected.");
                }
                eof = true;
            } else if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\u000c' || c == '\u0000') {
                // skip whitespace.
            } else {
                throw new IOException("Illegal character \"" + c +
                    "\" in ASCII85 stream.");
            }

        }

        // The above loop has now either reached exactly 5 characters, or
        // it has hit the end-of-stream marker. In the former case, we
        // have a full quintuple to decode; in the latter case, we
        // may have a partial group left.

        if (fillCount == 1) {
            throw new IOException (
                    "Insufficient characters in final ASCII85 group.");
        }

        // A partial final group is padded with the highest digit ('u').
        for (int i = fillCount; i < 5; i++) {
            chars[i] = 'u' - '!';
        }

        int raw =  chars[0] * (85 * 85 * 85 * 85) +
                    chars[1] * (85 * 85 * 85) +
                    chars[2] * (85 * 85) +
                    chars[3] * (85) +
                    chars[4];

        decodedBytes[0] = (raw >>> 24) & 0xFF;
        decodedBytes[1] = (raw >>> 16) & 0xFF;
        decodedBytes[2] = (raw >>> 8) & 0xFF;
        decodedBytes[3] = raw & 0xFF;

        return fillCount - 1;
    }

    /**
     * Reads one unsigned byte of data, or returns <code>-1</code> if the end
     * of the stream has been reached.
     */
    public int read() throws IOException
    {
	    ensureOpen();
        while (decodedPos >= decodedCount) {
            if (eof) {
                return -1;
            }
            decodedCount = decodeTuple();
            decodedPos = 0;
        }

        return decodedBytes[decodedPos++];
    }

    /**
     * Reads the next <code>len</code> bytes of data into the array given.
     *
     * @param buf
     *          The buffer into which the data is to be read.
     * @param off
     *          The offset into the array <code>buf</code> at which the first
     *          byte of data will be written.
     * @param len
     *          The number of bytes to be read: note that this might be larger
     *          than the number of bytes actually read.
     * @return
     *          the number of bytes read, or <code>-1</code> if the end of the
     *          stream has been reached before any data can be read; otherwise,
     *          the number of bytes read: note that this might be fewer than
     *          <code>len</code> if there was not sufficient data in the stream.
     * @exception IOException
     *          if an I/O error occurs
     */
    public int read(byte buf[], int off, int len) throws IOException {
        ensureOpen();
        if (eof && decodedPos >= decodedCount) {
            return -1;
        }
        for (int i = off; i < off + len; i++) {
            int c = read();
            if (c == -1) {
                return i - off;
            }

            buf[i] = (byte)c;
        }
        return len;
    }

    /**
     * Checks to see if marking is supported by this
     * <code>ASCII85InputStream</code>.
     */
    public boolean markSupported() {
        return false;
    }

    /**
     * Skips over <code>n</code> bytes of data: <code>n</code> bytes of data
     * will be read and then discarded.
     */
    public long skip(long n) throws IOException {
        ensureOpen();
        if (n < 0) {
            return 0;
        }
        long i = 0;
        while (n-- > 0 && (read() >= 0)) {
            i++;
        }
        return i;
    }

    /**
     * Closes this <code>ASCII85InputStream</code>, flushing any unread data.
     */
    public void close() throws IOException {
        if (in == null)
        return;
        in.close();
        in = null;
    }

    /**
     * Returns the number of characters that can be read without blocking.
     */
    public final
    int available() throws IOException {
	    ensureOpen();
	    return in.available();
    }

    public static void main(String[] args) {
        try {
            ASCII85InputStream in = new ASCII85InputStream(System.in);
            int c;
            while ((c = in.read()) != -1) {
                System.out.write(c);
            }
            System.out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
