/*
 * Runs JUnit checks of LZWInputStream decoding a fixed five-byte encoded input, both through the
 * shared filter-stream cases inherited from AbstractFilterInputStreamTest and through its own
 * cases. The shared cases get their streams and sample data from getInputStream, getOutputStream
 * and getTestStream. Each local case wraps a fresh ByteArrayInputStream, so no decoder state
 * carries over between tests. Every case first requires that marking is unsupported. The decoded
 * sequence expected throughout is 113, 32, 53 followed by end of stream, and single reads, skips
 * and bulk reads are all checked against it.
 */
package com.alnora.textcore.pdf.filter;

import com.alnora.util.io.AbstractFilterInputStreamTest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests {@link com.alnora.textcore.pdf.filter.LZWInputStream}.
 */
public class LZWInputStreamTest extends AbstractFilterInputStreamTest
{

  public InputStream getInputStream(InputStream in) throws IOException
  {
    return (new LZWInputStream(in));
  }
  
  public OutputStream getOutputStream(OutputStream out)
  {
    // unsupported
    return (null);
  }

  /**
   * The same five encoded bytes that the local tests decode, handed to the inherited cases as
   * their sample input.
   */
  public byte[] getTestStream()
  {
    return
      (new byte[] { (byte)0x80, (byte)0x1C, (byte)0x44, (byte)0x03, (byte)0x51 });
  }

  public void testEmptyInput()
  {
    // An empty source must give end of stream at once rather than an exception.
    LZWInputStream in =
      new LZWInputStream (new ByteArrayInputStream (new byte[0]));
    if (in.markSupported())
      fail ("Marking should not be supported");
    try {
      int result = in.read();
      if (result != -1)
        fail ("Data was read when it ought not to have been");
    } catch (IOException e) {
      fail (e.getMessage());
    }
  }

  public void testGeneral()
  {
    LZWInputStream in =
      new LZWInputStream (new ByteArrayInputStream (new byte[] {
        (byte)0x80, (byte)0x1C, (byte)0x44, (byte)0x03, (byte)0x51
      }));
    if (in.markSupported())
      fail ("Marking should not be supported");
    try {
      assertEquals (113, in.read());
      assertEquals (32, in.read());
      assertEquals (53, in.read());
      // A second read past the end must still return -1, so end of stream stays reported once
      // reached.
      assertEquals (-1, in.read());
      assertEquals (-1, in.read());
    } catch (IOException e) {
      fail (e.getMessage());
    }
  }

  public void testSkip1()
  {
    LZWInputStream in =
      new LZWInputStream (new ByteArrayInputStream (new byte[] {
        (byte)0x80, (byte)0x1C, (byte)0x44, (byte)0x03, (byte)0x51
      }));
    if (in.markSupported())
      fail ("Marking should not be supported");
    try {
      assertEquals (113, in.read());
      // Skipping one decoded byte drops the 32, so the next read must return 53.
      in.skip (1);
      assertEquals (53, in.read());
    } catch (IOException e) {
      fail (e.getMessage());
    }
  }
  
  public void testSkip2()
  {
    LZWInputStream in =
      new LZWInputStream (new ByteArrayInputStream (new byte[] {
        (byte)0x80, (byte)0x1C, (byte)0x44, (byte)0x03, (byte)0x51
      }));
    if (in.markSupported())
      fail ("Marking should not be supported");
    try {
      assertEquals (113, in.read());
      // Skipping two consumes 32 and 53, leaving nothing for the following read.
      in.skip (2);
      assertEquals (-1, in.read());
    } catch (IOException e) {
      fail (e.getMessage());
    }
  }

  public void testMultiRead()
  {
    LZWInputStream in =
      new LZWInputStream (new ByteArrayInputStream (new byte[] {
        (byte)0x80, (byte)0x1C, (byte)0x44, (byte)0x03, (byte)0x51
      }));
    if (in.markSupported())
      fail ("Marking should not be supported");
    try {
      byte[] buf = new byte[4];
      // The buffer holds four bytes but only three decode, so buf[3] must keep its initial zero;
      // the count returned by read is not checked.
      in.read (buf);
      assertEquals (113, buf[0]);
      assertEquals (32, buf[1]);
      assertEquals (53, buf[2]);
      assertEquals (0, buf[3]);
    } catch (IOException e) {
      fail (e.getMessage());
    }
  }

  public LZWInputStreamTest (String name)
  {
    super (name);
  }

  public static Test suite ()
  {
    return new TestSuite(LZWInputStreamTest.class);
  }

  public static void main(String[] args)   {
    TestRunner.run (suite());
  }
}
