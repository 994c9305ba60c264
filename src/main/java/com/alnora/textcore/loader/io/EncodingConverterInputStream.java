package com.alnora.textcore.loader.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * A class for converting data in one encoding to data
 * encoded in a different encoding.
 */
public class EncodingConverterInputStream extends FilterInputStream
{
    // the reader against which we read
    final private Reader mReader;
    // the output encoding
    final private String mOutEncoding;
    // output bytes that we can return but haven't yet
    private byte[] mOutputBytes;
    // the index of the byte in the output array we are about
    // to return
    private int mOutputBytesIndex;
    // whether or not this encoding converter is merely
    // returning data without alteration anyway
    final private boolean mIdempotent;

    /**
     * Ensures that this EncodingConverterInputStream is still
     * valid (i.e. the parent data stream hasn't been closed).
     * @throws IOException if the stream has been closed.
     */
    private void valid()
        throws IOException
    {
        // close() sets in to null, so every read, skip and available call after close fails here.
        if (in == null)
        {
            throw new IOException("Stream closed");
        }
    }

    /**
     * Constructs a new EncodingConverterInputStream from the
     * supplied data with the specified in and out encodings.
     * @param input the data which forms the basis for this class.
     * @param inEncoding the input encoding; in other words,
     * we're claiming that this is the way that the data is encoded 
     * before translation occurs.
     * @param outEncoding the output encoding; in other words,
     * we're claiming that we'd like the data to be encoding in
     * this way, on output.
     */
    public EncodingConverterInputStream(InputStream input,
                                        String inEncoding, 
                                        String outEncoding)
        throws UnsupportedEncodingException
    {
        super(input);
        // Checked first, so a null name gives UnsupportedEncodingException instead of failing
        // inside the reader constructor.
        if (inEncoding == null || outEncoding == null)
        {
            throw new UnsupportedEncodingException(
                "Cannot accept null as an encoding");
        }
        // Names are compared exactly, so "UTF-8" and "utf-8" are not treated as the same and still
        // go through conversion.
        mIdempotent = inEncoding.equals(outEncoding);
        // An unknown input encoding throws here; the output encoding is checked by the trial
        // encode below.
        mReader = new InputStreamReader(input, inEncoding);
        mOutEncoding = outEncoding;
        // if we can't write data to this encoding then it
        // might as well throw the exception now
        "test".getBytes(mOutEncoding);
    }

    // reads a byte on demand from the input reader
    public final int read()
        throws IOException
    {
        valid();
        if (mIdempotent)
        {
            // An idempotent stream bypasses mReader entirely, so bytes pass through unchanged and
            // undecoded.
            return in.read();
        }
        int i;
        // Bytes left over from the last encoded char are returned before another char is decoded.
        if (mOutputBytes != null)
        {
            byte b = mOutputBytes[mOutputBytesIndex++];
            if (mOutputBytesIndex == mOutputBytes.length)
            {
                mOutputBytes = null;
            }
            // Masking turns a signed byte into 0..255, so 0xFF is returned as 255 and is never
            // mistaken for end of stream.
            return b & 0xff;
        }
        else if ((i = mReader.read()) == -1)
        {
            return -1;
        }
        // encode the character just read in the output encoding
        try
        {
          // One char encodes to one or more bytes; 'A' in UTF-16BE gives 0x00 0x41, with the first
          // returned now and the second kept.
          StringBuffer sb = new StringBuffer().append((char) i);
          // a high surrogate is encoded together with the char that follows it
          while (Character.isHighSurrogate((char) i) && (i = mReader.read()) != -1)
          {
              sb.append((char) i);
          }
          mOutputBytes =
                sb.toString().getBytes(mOutEncoding);
        }
        catch (UnsupportedEncodingException uee)
        {
          // this should never happen, it would already have
          // been thrown in the constructor
          throw new RuntimeException(uee);
        }
        byte b = mOutputBytes[0];
        mOutputBytesIndex = 1;
        // Clearing the array after a single-byte result keeps mOutputBytes null whenever nothing
        // is pending.
        if (mOutputBytes.length == 1)
        {
            mOutputBytes = null;
        }
        return b & 0xff;
    }

    // reads converted bytes one at a time into the supplied array
    public final int read(byte[] b, int off, int len)
        throws IOException
    {
        valid();
        if (mIdempotent)
        {
            return in.read(b, off, len);
        }
        // Fills byte by byte through read(); a short count means end of input was reached, and -1
        // comes only when nothing was read.
        for (int i = 0; i < len; ++i)
        {
            int ch = read();
            if (ch == -1)
            {
                return (i == 0) ? -1 : i;
            }
            b[i + off] = (byte) ch;
        }
        return len;
    }

    /**
     * Skips converted bytes; only an unconverted stream delegates to the
     * underlying InputStream.
     */
    public final long skip(long n)
        throws IOException
    {
        valid();
        if (mIdempotent)
        {
            return in.skip(n);
        }
        long m = 0;
        while (m < n && read() != -1)
        {
            m++;
        }
        return m;
    }

    /**
     * Delegates to the underlying InputStream.
     */
    public final int available()
        throws IOException
    {
        valid();
        // the underlying value need not match the number of
        // converted bytes that can actually be read
        return in.available();
    }

    /**
     * Returns false, as mark is not supported.
     */
    public final boolean markSupported()
    {
        return false;
    }

    /**
     * Closes this stream and the underlying data stream.
     * {@inheritDoc}
     */
    public void close()
        throws IOException
    {
        // A second close is ignored rather than failing.
        if (in == null) {
            return;
        }
        in.close();
        in = null;
    }
}
