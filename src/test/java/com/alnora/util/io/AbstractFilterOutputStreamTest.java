package com.alnora.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Tests every filter output stream must pass. A subclass names the stream under test and an input
 * for it.
 */
public abstract class AbstractFilterOutputStreamTest extends TestCase
{
    public AbstractFilterOutputStreamTest(String name)
    {
        super(name);
    }

    /** The filter under test, writing to out. */
    public abstract OutputStream getOutputStream(OutputStream out) throws IOException;

    /** A valid input for getOutputStream. */
    public abstract byte[] getTestStream();

    /**
     * Writing byte by byte, as one array, or in slices at offsets gives the same output.
     */
    public void testWriteConsistency() throws IOException
    {
        byte[] test = getTestStream();

        ByteArrayOutputStream single = new ByteArrayOutputStream();
        OutputStream out = getOutputStream(single);
        for (int i = 0; i < test.length; i++)
            out.write(test[i]);
        out.close();

        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        out = getOutputStream(whole);
        out.write(test);
        out.close();

        ByteArrayOutputStream slices = new ByteArrayOutputStream();
        out = getOutputStream(slices);
        for (int i = 0; i < test.length; i += 7)
            out.write(test, i, Math.min(7, test.length - i));
        out.close();

        assertTrue(Arrays.equals(single.toByteArray(), whole.toByteArray()));
        assertTrue(Arrays.equals(single.toByteArray(), slices.toByteArray()));
    }
}
