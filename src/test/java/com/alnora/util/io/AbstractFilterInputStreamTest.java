package com.alnora.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Tests every filter input stream must pass. A subclass names the stream under test, the matching
 * output stream (or null where there is none) and a valid input for the stream.
 */
public abstract class AbstractFilterInputStreamTest extends TestCase
{
    public AbstractFilterInputStreamTest(String name)
    {
        super(name);
    }

    /** The filter under test, reading from in. */
    public abstract InputStream getInputStream(InputStream in) throws IOException;

    /** The filter that writes what getInputStream reads, or null. */
    public abstract OutputStream getOutputStream(OutputStream out) throws IOException;

    /** A valid input for getInputStream. */
    public abstract byte[] getTestStream();

    private InputStream open() throws IOException
    {
        return getInputStream(new ByteArrayInputStream(getTestStream()));
    }

    private static byte[] readSingle(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            assertTrue("read() gave " + b, b >= 0 && b <= 255);
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Reading byte by byte and reading into arrays at an offset give the same bytes, and the end of
     * the stream stays the end.
     */
    public void testReadConsistency() throws IOException
    {
        byte[] single = readSingle(open());

        InputStream in = open();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[10];
        int n;
        while ((n = in.read(buf, 3, 7)) != -1) {
            assertTrue("read(byte[],int,int) gave " + n, n >= 0 && n <= 7);
            out.write(buf, 3, n);
        }
        assertTrue(Arrays.equals(single, out.toByteArray()));
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buf));
    }

    /**
     * What follows a skip is what a full read has after the skipped bytes.
     */
    public void testSkip() throws IOException
    {
        byte[] all = readSingle(open());
        InputStream in = open();
        long skipped = in.skip(3);
        assertTrue(skipped >= 0 && skipped <= Math.min(3, all.length));
        byte[] rest = readSingle(in);
        assertEquals(all.length - skipped, rest.length);
        for (int i = 0; i < rest.length; i++)
            assertEquals(all[(int)skipped + i], rest[i]);
    }

    /**
     * Bytes written through the output stream read back unchanged.
     */
    public void testRoundTrip() throws IOException
    {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        OutputStream out = getOutputStream(encoded);
        if (out == null)
            return;
        out.write(getTestStream());
        out.close();
        byte[] decoded = readSingle(getInputStream(new ByteArrayInputStream(encoded.toByteArray())));
        assertTrue(Arrays.equals(getTestStream(), decoded));
    }
}
