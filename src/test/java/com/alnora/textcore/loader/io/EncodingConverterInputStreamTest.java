package com.alnora.textcore.loader.io;

import com.alnora.util.io.AbstractFilterInputStreamTest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A class for testing the behaviour of the data encoding converter
 * class.
 */
public class EncodingConverterInputStreamTest 
    extends AbstractFilterInputStreamTest
{
    /**
     * Constructs an EncodingConverterInputStreamTest for the specified test method.
     * @param testMethod the method to test.
     */
    public EncodingConverterInputStreamTest(String testMethod)
    {
        super(testMethod);
    }

    /**
     * Creates a test suite for all of the tests present in this class.
     * @return a Test object which will run all of the tests automatically.
     */
    public static Test suite()
    {
        return new TestSuite(class$com$alnora$textcore$loader$io$EncodingConverterInputStreamTest == null ? class$com$alnora$textcore$loader$io$EncodingConverterInputStreamTest = class$("com.alnora.textcore.loader.io.EncodingConverterInputStreamTest") : class$com$alnora$textcore$loader$io$EncodingConverterInputStreamTest);
    }

    /**
     * Runs the tests in this class in a guided fashion.
     * @param args ignored.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    /**
     * Retrieves an EncodingConverter between ISO-8859-1 and UTF-16.
     * {@inheritDoc}
     */
    public InputStream getInputStream(InputStream input)
        throws IOException
    {
        // Converts ISO-8859-1 input to UTF-16 output for the shared filter stream tests.
        return new EncodingConverterInputStream(input, "iso-8859-1", "utf-16");
    }

    public OutputStream getOutputStream(OutputStream output)
        throws IOException
    {
        // encoding converting only applies to input streams
        return null;
    }

    /**
     * Retrieves a string consisting of a subset of the basic
     * ASCII character set.
     */
    public byte[] getTestStream()
    {
        // Only ASCII characters, so each is a single byte in ISO-8859-1 and in UTF-8 alike, and
        // none is zero.
        return ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
                "0123456789!@#$%^&*()-=_+{}[]\\|:;\"'<>,.?/").getBytes();
    }

    /**
     * Checks that this class, when confronted with an
     * idempotent code page conversion request, simply
     * forwards all data straight away.
     * @throws IOException if reading fails.
     */
    public void testIdempotent() throws IOException
    {
      byte[] testBytes = getTestStream();
      // The same name on both sides, so bytes come straight from the underlying stream.
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(testBytes), "utf-8", "utf-8");
      int i, j = 0;
      while ((i = in.read()) != -1)
      {
        // Each byte read must match the source in order, and the count checked below must match
        // too.
        Assert.assertEquals(i, testBytes[j++]);
      }
      Assert.assertEquals(j, testBytes.length);
    }

    /** Verifies that the class rejects unknown and null encodings.
     * @throws IOException if reading fails.
     */
    public void testNoSuchEncoding() throws IOException
    {
        try
        {
            // "xxx" is rejected when the input reader is built.
            new EncodingConverterInputStream(
                new ByteArrayInputStream(new byte[0]), "xxx", "utf-8");
            Assert.fail("Permitted xxx as an encoding");
        }
        catch (UnsupportedEncodingException uee)
        {
            // exactly what we wanted
        }

        try
        {
            // "yyy" is rejected by the trial encode in the constructor, because the input side is
            // valid.
            new EncodingConverterInputStream(
                new ByteArrayInputStream(new byte[0]), "utf-8", "yyy");
            Assert.fail("Permitted yyy as an encoding");
        }
        catch (UnsupportedEncodingException uee)
        {
            // exactly what we wanted
        }

        try
        {
            // A null output name is caught by the explicit null check.
            new EncodingConverterInputStream(
                new ByteArrayInputStream(new byte[0]), "utf-8", null);
            Assert.fail("Permitted null as an encoding");
        }
        catch (UnsupportedEncodingException uee)
        {
            // exactly what we wanted
        }
    }

    /**
     * Converts from UTF-8 to ISO on a basic ASCII string, which 
     * should be a no-op, but it is important to test it never
     * the less.
     */
    public void testISO() throws IOException
    {
      byte[] testBytes = getTestStream();
      // For ASCII, the UTF-8 decode and the ISO-8859-1 encode both map each byte to itself.
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(testBytes), "utf-8", "iso-8859-1");
      int i, j = 0;
      while ((i = in.read()) != -1)
      {
        Assert.assertEquals(i, testBytes[j++]);
      }
      Assert.assertEquals(j, testBytes.length);
    }

    /**
     * Turns standard encoded text into UTF-8 format. Once again, this
     * should be a no-op.
     */
    public void testISO2() throws IOException
    {
      byte[] testBytes = getTestStream();
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(testBytes), "iso-8859-1", "utf-8");
      int i, j = 0;
      while ((i = in.read()) != -1)
      {
        Assert.assertEquals(i, testBytes[j++]);
      }
      Assert.assertEquals(j, testBytes.length);
    }

    /**
     * Turns standard encoded ASCII text into UTF-16 Big Endian
     * format, which should hence have doubled the number of
     * characters returned with half of them being zero.
     */
    public void testUTF16BE() throws IOException
    {
      byte[] testBytes = getTestStream();
      // UTF-16BE writes each ASCII char as a zero byte followed by its code, so 'A' becomes 0x00
      // 0x41.
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(testBytes), "iso-8859-1", "UTF-16BE");
      int i, j = 0, k = 0;
      while ((i = in.read()) != -1)
      {
        // No test byte is zero, so every zero must be the high half of a char.
        if (i == 0)
        {
            k++;
        }
        else
        {
            Assert.assertEquals(i, testBytes[j++]);
        }
      }
      Assert.assertEquals(j, testBytes.length);
      // One zero per character means twice as many bytes come out as went in.
      Assert.assertEquals(k, j);
    }

    /**
     * Converts from ISO to UTF Little Endian format.
     * @throws IOException if reading fails.
     */
    public void testUTF16LE() throws IOException
    {
      byte[] testBytes = getTestStream();
      // Little endian puts the code first, so 'A' becomes 0x41 0x00, but the counts are the same
      // as for UTF-16BE.
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(testBytes), "iso-8859-1", "UTF-16LE");
      int i, j = 0, k = 0;
      while ((i = in.read()) != -1)
      {
        if (i == 0)
        {
            k++;
        }
        else
        {
        Assert.assertEquals(i, testBytes[j++]);
        }
      }
      Assert.assertEquals(j, testBytes.length);
      Assert.assertEquals(k, j);
    }

    /**
     * A character outside the basic multilingual plane is converted whole, not as two lone
     * surrogate halves.
     * @throws IOException if reading fails.
     */
    public void testSupplementaryCharacter() throws IOException
    {
      String text = "a\uD834\uDD1Eb";
      byte[] expected = text.getBytes("UTF-16BE");
      InputStream in =
          new EncodingConverterInputStream(
            new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8", "UTF-16BE");
      int i, j = 0;
      while ((i = in.read()) != -1)
      {
        Assert.assertEquals(expected[j++] & 0xff, i);
      }
      Assert.assertEquals(expected.length, j);
    }

	static Class class$(String class1) {
		try {
			return Class.forName(class1);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so suite()
			// declares nothing.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

    static Class class$com$alnora$textcore$loader$io$EncodingConverterInputStreamTest; /* synthetic field */
}
