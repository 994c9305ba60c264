package com.alnora.textcore.pdf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The byte source of the PDF tokenizer. It counts the absolute offset of the
 * next unread byte, lets the tokenizer look one byte ahead with peek, and
 * classifies characters as the PDF syntax does.
 * Mark and reset are not supported.
 */
public class PDFInputStream extends InputStream {

    /** Character class of regular characters. */
    private static final byte REGULAR = 0;
    /** Character class of white space: NUL, TAB, LF, FF, CR and SP. */
    private static final byte WHITESPACE = 1;
    /** Character class of the digits 0 to 9. */
    private static final byte DIGIT = 2;
    /** Character class of the delimiters ( ) &lt; &gt; [ ] { } / %. */
    private static final byte DELIMITER = 4;

    /** Class of each of the 256 byte values. */
    private static final byte[] classes = new byte[256];

    static {
        classes[0] = classes[9] = classes[10] = classes[12] = classes[13] = classes[32] = WHITESPACE;
        for (int c = '0'; c <= '9'; c++) {
            classes[c] = DIGIT;
        }
        String delimiters = "()<>[]{}/%";
        for (int i = 0; i < delimiters.length(); i++) {
            classes[delimiters.charAt(i)] = DELIMITER;
        }
    }

    /** The underlying stream */
    private final InputStream mIn;

    /** Bytes read ahead and not yet consumed, the next one last */
    private final int[] mAhead = new int[2];

    /** Number of bytes in mAhead */
    private int mAheadCount = 0;

    /** Offset of the next unread byte */
    private long mPosition;

    /**
     * Creates a stream over a PDF document positioned at an offset.
     * @param in the whole document from its first byte
     * @param byteoffset number of bytes to skip; getPosition starts there
     * @throws IOException if the offset cannot be reached
     */
    public PDFInputStream(InputStream in, int byteoffset) throws IOException {
        mIn = in;
        mPosition = 0;
        skip(byteoffset);
    }

    /**
     * @return the next byte as 0..255, or -1 at the end of the stream
     */
    public int read() throws IOException {
        int b = mAheadCount > 0 ? mAhead[--mAheadCount] : mIn.read();
        if (b != -1) {
            mPosition++;
        }
        return b;
    }

    /**
     * @return the next byte without consuming it, or -1 at the end of the stream
     */
    public int peek() throws IOException {
        if (mAheadCount == 0) {
            int b = mIn.read();
            if (b == -1) {
                return -1;
            }
            mAhead[mAheadCount++] = b;
        }
        return mAhead[mAheadCount - 1];
    }

    /** Puts back one byte just read. */
    private void unread(int b) {
        mAhead[mAheadCount++] = b;
        mPosition--;
    }

    /**
     * Skips n bytes.
     * @throws EOFException if the stream ends first
     */
    public long skip(long n) throws IOException {
        for (long i = 0; i < n; i++) {
            if (read() == -1) {
                throw new EOFException("End of input after skipping " + i + " of " + n + " bytes");
            }
        }
        return n < 0 ? 0 : n;
    }

    /**
     * @return the offset in the document of the next unread byte
     */
    public long getPosition() {
        return mPosition;
    }

    /**
     * Consumes the rest of the current line with its end of line, which is
     * CR, LF or CR LF.
     */
    public void skipToNextLine() throws IOException {
        int b;
        while ((b = read()) != -1) {
            if (b == '\n') {
                return;
            }
            if (b == '\r') {
                if (peek() == '\n') {
                    read();
                }
                return;
            }
        }
    }

    /**
     * Skips the data of an inline image, so that the next bytes read are the
     * EI keyword that ends it.
     * @throws EOFException if no EI follows
     */
    public void skipToEI() throws IOException {
        int b;
        while ((b = read()) != -1) {
            if (b == 'E' && peek() == 'I') {
                unread(b);
                return;
            }
        }
        throw new EOFException("No EI found");
    }

    /**
     * Mark and reset are not supported.
     */
    public boolean markSupported() {
        return false;
    }

    public void close() throws IOException {
        mIn.close();
    }

    /**
     * @return true for the PDF white space characters NUL, TAB, LF, FF, CR and SP
     */
    public static boolean isWhitespace(byte b) {
        return classes[b & 0xFF] == WHITESPACE;
    }

    /**
     * @return 0 for regular characters, 1 for white space, 2 for digits and
     * 4 for delimiters
     */
    public static byte charType(byte b) {
        return classes[b & 0xFF];
    }

    /**
     * @return the character class as an int, as charType gives it
     */
    public static int charClass(byte b) {
        return classes[b & 0xFF];
    }
}
