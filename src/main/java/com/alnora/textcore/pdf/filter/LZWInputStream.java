package com.alnora.textcore.pdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filters a stream of LZW-encoded data and inflates it.
 */
public class LZWInputStream extends FilterInputStream {


    /** The current code size. */
    private int codeSize;

    /** The next code that will be used. */
    private int nextCode;

    /**
     * The dictionary. Will expand beyond 256 elements if there are any
     * codes greater than 255.
     */
    private byte[][] dictionary = new byte[4096][];

    /** The bits that have been read not aligned to a byte. */
    private int bitsBuffered = 0;

    /** The bit buffer. */
    private int bitBuffer;

    /** Set to end-of-stream. */
    private boolean eof = false;

    /**
     * Create a decoding wrapper around the LZW stream.
     */
    public LZWInputStream(InputStream in) {
        super(in);
        resetDictionary();
    }
    // If this InputStream has been closed, throw an IOException
    private void ensureOpen() throws IOException {
	    if (in == null)
	        throw new IOException("Stream closed");
    }
    /**
     * Resets the dictionary to the initial state, preparing to process
     * the next item of data that is to be decoded with this
     * LZW input stream.
     */
    private void resetDictionary() {
        for (int i = 0; i != 256; ++i) {
            dictionary[i] = new byte[]{(byte) i};
        }

        // Codes 256 (clear) and 257 (end of data) have no phrase. New phrases therefore start at
        // 258, and codes start at 9 bits.
        dictionary[256] = null;
        dictionary[257] = null;
        codeSize = 9;
        nextCode = 258;
    }

    /**
     * Read next code from input stream. 
     */
    private int readCode() {
        // The code's bits accumulate here, most significant bit first.
        int code = 0;
        int bitsToRead = codeSize;

        while (bitsToRead != 0) {

            if (bitsBuffered == 0) {
                try {
                    bitBuffer = in.read();
                } catch (IOException e) {
                    // An IOException from the underlying stream is treated as end of data. read
                    // then returns -1 instead of passing the error on.
                    return -1; // treat as end of file
                }
                // If input ends partway through a code, the bits read so far are dropped.
                if (bitBuffer == -1)
                    return -1;
                bitsBuffered = 8;
            }

            if (bitsToRead >= bitsBuffered) {
                code <<= bitsBuffered;
                // Unread bits sit at the top of bitBuffer. For example, after bytes 0x80 and 0x40
                // the first 9-bit code is 0x100, the clear code.
                code |= bitBuffer >>> (8 - bitsBuffered);
                bitsToRead -= bitsBuffered;
                bitsBuffered = 0;
            } else {
                code <<= bitsToRead;
                code |= bitBuffer >>> (8 - bitsToRead);
                // The used bits are shifted out and the rest masked to 8 bits, so the remaining
                // bits are at the top for the next code.
                bitBuffer <<= bitsToRead;
                bitBuffer &= 0xFF;
                bitsBuffered -= bitsToRead;
                bitsToRead = 0;
            }

        }
        return code;
    }

    /**
     * The previous code read from the input stream.
     * Initially -1.
     */
    private int previousCode = -1;

    /**
     * Decode the next phrase and return a pointer to its
     * bytes, or return null if we read a code 257 (denoting
     * end-of-stream).
     */
    private byte[] decodeNext()
    throws IOException {
        int code;

        while ((code = readCode())!= -1) {

            boolean kwkwk = false;

            if (code == 256) {
                // Reset code
                resetDictionary();
                // With previousCode at -1, the first code after a clear adds no dictionary entry.
                previousCode = -1;
                continue;
            } else if (code == 257) {
                // EOD, so return null.
                return null;
            } else if (code == nextCode) {
                // The code is the one about to be defined; its phrase is
                // the previous phrase plus its own first byte.
                kwkwk = true;
            } else if (code > nextCode) {
                // That's bad.
                throw new IOException(
                    "Problem with LZW stream, code exceeds current " +
                    "dictionary size");
            }

            if (previousCode == -1) {
                // Previous code hasn't been set, so assume this code is the
                // start of the next phrase.
                if (kwkwk) {
                    throw new IOException(
                        "Problem with LZW stream, code refers to an " +
                        "undefined dictionary entry");
                }
                previousCode = code;
            } else if (nextCode >= dictionary.length) {
                // The dictionary is full; no further phrases are added
                // until the next reset code.
                previousCode = code;
            } else {
                // A new entry is the previous phrase plus one byte. That byte is the first byte of
                // the current code's phrase, or of the previous phrase when the code is not yet
                // defined. For example, previous "ab" with code == nextCode gives "aba".
                int prevLength = dictionary[previousCode].length;
                byte[] newPhrase = new byte[prevLength + 1];
                System.arraycopy(dictionary[previousCode], 0, newPhrase, 
                    0, prevLength);
                if (newPhrase.length < 1) {
                    throw new IOException("Extreme corruption of newPhrase " +
                        "table");
                }
                newPhrase[newPhrase.length - 1] =
                    kwkwk ? dictionary[previousCode][0]: dictionary[code][0];
                // This stores the entry before the return below reads dictionary[code], so a code
                // equal to the old nextCode finds its phrase already in place.
                dictionary[nextCode++] = newPhrase;
                previousCode = code;

            }

            // The last entry will have been added; now check to see if we
            // need to increase the number of bits per code.
            switch (nextCode) {
            // The width grows one code early. Once nextCode reaches 511, the next code is read
            // with 10 bits; widths stop at 12 bits, matching the 4096-entry dictionary.
            case 511:
            case 1023:
            case 2047:
                codeSize++;
                break;
            }

            // This returns the dictionary array itself. Callers read it byte by byte and must not
            // modify it.
            return dictionary[code];
        }

        // Input that ends without code 257 ends the stream as if code 257 had been read.
        return null;
    }

    /**
     * The last phrase read; will be null if we've finished.
     */
    private byte[] currentPhrase = null;


    /**
     * Our current position in that phrase.
     */
    private int phrasePos = 0;

    /**
     * Reads one unsigned byte of data, or returns <code>-1</code> if the end of
     * the stream has been reached.
     */
    public int read() throws IOException {
	    ensureOpen();
        if (eof) {
            return -1;
        } else {
            if (currentPhrase == null || phrasePos >= currentPhrase.length) {
                currentPhrase = decodeNext();
                phrasePos = 0;
            }

            if (currentPhrase == null) {
                // eof latches, so later calls return -1 without reading more codes.
                eof = true;
                return -1;
            } else {
                byte result = currentPhrase[phrasePos++];
                // This converts the signed byte to the 0 to 255 range that read must return.
                return (result < 0) ? 0x100 + result: result;
            }
        }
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
    if (eof) {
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
     * Skips over <code>n</code> bytes of data: <code>n</code> bytes of data
     * will be read and then discarded.
     */
    public long skip(long n) throws IOException {
        ensureOpen();
        if (n < 0) {
            return 0;
        } else {
            long m = 0;
            // Skipping decodes every skipped byte, because no decoded length is known in advance.
            while (n-- > 0 && (read() >= 0)) {
                m++;
            }
            return m;
        }
    }

    /**
     * Checks to see if marking is supported by this
     * <code>LZWInputStream</code>.
     */
    public boolean markSupported() {
        return false;
    }

    /**
     * Closes this <code>LZWInputStream</code>, flushing any unread data.
     */
    public void close() throws IOException {
        // Closing a second time does nothing. Once in is null, ensureOpen makes every later read
        // throw.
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
}
