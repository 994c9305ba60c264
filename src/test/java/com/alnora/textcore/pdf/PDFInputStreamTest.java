/*
 * Exercises PDFInputStream over random and fixed byte arrays. ByteArrayInputStream serves as a
 * baseline for mark support. The checks cover peek, read, skip and skipToEI, with the position
 * reported by getPosition, plus the static charType and isWhitespace helpers.
 */
package com.alnora.textcore.pdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for the PDF input stream: mark support, peeking, skipping and
 * character classification.
 */
public class PDFInputStreamTest extends TestCase {

    /**
     * The Random is unseeded, so each run uses different data; a failure may not repeat with the
     * same bytes.
     */
    private byte[] randomBytes(int howMany) {
        byte[] result = new byte[howMany];
        new Random().nextBytes(result);
        return result;
    }

    /**
     * Confirms the baseline: a plain ByteArrayInputStream supports mark and reset for every byte
     * of a 1000-byte array.
     */
    public void testMarkFunctionalityByteArrayInputStream() {
        byte[] data = randomBytes(1000);
        InputStream in = new ByteArrayInputStream(data);
        if (in.markSupported()) {
            try {
                int b;
                for (int i = 0; i < 1000; i++) {
                    // A one-byte mark, one read and a reset must replay the same byte on the next
                    // read.
                    in.mark(1);
                    b = in.read();
                    in.reset();
                    if (b != in.read()) {
                        Assert.fail("Mark support is invalid");
                    }
                    // -1 here means the stream ended before 1000 bytes had been consumed.
                    if (b == -1) {
                        Assert.fail("Premature end of input");
                    }
                }
            } catch (IOException e) {
                Assert.fail(e.getMessage());
            }
        } else {
            Assert.fail("Mark not supported");
        }
    }

    /**
     * Checks that a PDF input stream does not report support for mark and
     * reset.
     */
    public void testMarkFunctionality() {
        try {
            InputStream in;
            byte[] data;

            // One byte is enough, since only markSupported is checked.
            data = randomBytes(1);
            in = new PDFInputStream(new ByteArrayInputStream(data), 0);
            if (in.markSupported()) {
                Assert.fail("Mark is not supposed to be supported on this "
                        + "stream!");
            }
        } catch (IOException e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * After the single byte is read, peek and read must both report the end of the stream as -1.
     */
    public void testPeekPastEOS() {
        try {
            byte[] data = randomBytes(1);
            PDFInputStream in = new PDFInputStream(new ByteArrayInputStream(
                    data), 0);
            Assert.assertEquals(data[0], (byte) in.read());
            Assert.assertEquals(-1, in.peek());
            Assert.assertEquals(-1, in.read());
        } catch (IOException e) {
            Assert.fail(e.getMessage());
        }
    }
    
    /**
     * Five rounds over 1000 random bytes check that peek neither advances getPosition nor changes
     * on repeated calls, and that read then returns the byte peeked.
     */
    public void testGeneralFunctionality() {
        try {
            for (int attempt = 0; attempt < 5; attempt++) {
                byte[] data = randomBytes(1000);
                PDFInputStream in = new PDFInputStream(new ByteArrayInputStream(
                        data), 0);
                int testChar;
                for (int i = 0; i < 1000; i++) {
                    testChar = in.peek();
                    // With a second constructor argument of 0, the position equals the number of
                    // bytes consumed so far.
                    Assert.assertEquals(i, in.getPosition());
                    for (int j = 0; j < 5; j++) {
                        Assert.assertEquals(testChar, in.peek());
                    }
                    Assert.assertEquals(i, in.getPosition());
                    Assert.assertEquals(testChar, in.read());
                    if (testChar == -1) {
                        Assert.fail("Premature end of input");
                    }
                }
            }
        } catch (IOException e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * Each skip(1) must advance the position by exactly one, so it reads i at step i.
     */
    public void testGeneralSkipping() {
        try {
            int testChar;
            byte[] data = randomBytes(1000);
            PDFInputStream in = new PDFInputStream(new ByteArrayInputStream(
                    data), 0);
            for (int i = 0; i < 1000; i++) {
                testChar = in.peek();
                Assert.assertEquals(i, in.getPosition());
                in.skip(1);
                if (testChar == -1) {
                    Assert.fail("Premature end of input");
                }
            }
        } catch (IOException e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * skipToEI must stop just before "EI", so the next reads return 'E', 'I' and the space after
     * it.
     */
    public void testGeneralSkippingEI() {
        try {
            PDFInputStream in = new PDFInputStream(new ByteArrayInputStream(
                    "TEST EI SKIP".getBytes()), 0);
            in.skipToEI();
            Assert.assertEquals((int) 'E', in.read());
            Assert.assertEquals((int) 'I', in.read());
            Assert.assertEquals((int) ' ', in.read());
        } catch (IOException e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * ASCII 'A' is class 0, the digit '1' class 2, space and tab class 1, and '[' class 4.
     */
    public void testCharType() {
        Assert.assertEquals((byte) 0, PDFInputStream.charType((byte) 65));
        Assert.assertEquals((byte) 2, PDFInputStream.charType((byte) 49));
        Assert.assertEquals((byte) 1, PDFInputStream.charType((byte) 32));
        Assert.assertEquals((byte) 1, PDFInputStream.charType((byte) 9));
        Assert.assertEquals((byte) 4, PDFInputStream.charType((byte) 91));
    }

    /**
     * Space, tab and line feed count as whitespace; 'a', '1', '!', 'A' and '{' do not.
     */
    public void testIsWhitespace() {
        Assert.assertTrue(PDFInputStream.isWhitespace((byte) 32));
        Assert.assertTrue(PDFInputStream.isWhitespace((byte) 9));
        Assert.assertTrue(PDFInputStream.isWhitespace((byte) 10));
        Assert.assertTrue(!PDFInputStream.isWhitespace((byte) 97));
        Assert.assertTrue(!PDFInputStream.isWhitespace((byte) 49));
        Assert.assertTrue(!PDFInputStream.isWhitespace((byte) 33));
        Assert.assertTrue(!PDFInputStream.isWhitespace((byte) 65));
        Assert.assertTrue(!PDFInputStream.isWhitespace((byte) 123));
    }

    public PDFInputStreamTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(PDFInputStreamTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
