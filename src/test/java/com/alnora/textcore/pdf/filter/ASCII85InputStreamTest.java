/*
 * Drives ASCII85InputStream over fixed byte strings held in a ByteArrayInputStream and checks each
 * decoded byte, the -1 after the end marker, and the IOException raised for malformed input. The
 * first three methods return the decoder, a null OutputStream and a sample encoded input. Every
 * test method builds its own stream, so the tests share no state, and most of them also check that
 * marking is reported as unsupported.
 */
package com.alnora.textcore.pdf.filter;

import com.alnora.util.io.AbstractFilterInputStreamTest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ASCII85InputStreamTest extends AbstractFilterInputStreamTest
{

    public InputStream getInputStream(InputStream in)
            throws IOException
    {
        return new ASCII85InputStream(in);
    }

    /**
     * Returns null, as there is no OutputStream needed here.
     */
    public OutputStream getOutputStream(OutputStream out)
    {
        return null;
    }

    public byte[] getTestStream()
    {
        // A full group, a z and the same group again before the end marker, so the decoded bytes
        // are four bytes, four zeros and the same four bytes, as testGeneral2 checks.
        return "test1ztest1~>".getBytes();
    }

    /**
     * Since ASCII85 has to have the end marker
     * <code>~></code>, there can be no
     * completely empty ASCII85 stream.
     */
    public void testEmptyInput()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream(new byte[0]));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        // Empty input has no end marker, so the first read makes decodeTuple reach end-of-stream
        // and throw; the test passes on that exception, and it would also pass if -1 came back.
        try {
            if (ai.read() != -1) {
                fail("Data was read when it ought not to have been");
            }
        } catch (IOException e) {
            // this is expected
            return;
        }
    }

    /**
     * The shortest possible non-empty ASCII85 is
     * the end-marker <code>~></code>
     */
    public void testShortestASCII85()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // decodeTuple consumes "~>" with fillCount still 0 and returns fillCount - 1 = -1, so
            // read's loop sees decodedPos 0 >= -1, finds eof set and returns -1.
            assertEquals(-1, ai.read());
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /**
     * The shortest non-empty ASCII85 that represents
     * a useful stream is the &quot;<code>z</code>&quot; that means four
     * zero bytes.
     */
    public void testZ()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("z~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // A z at the start of a group returns four zero bytes at once; the fifth read then
            // decodes "~>" as in testShortestASCII85.
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(-1, ai.read());
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /**
     * The representation <code>!!!!!</code> is also equivalent to the
     * &quot;<code>z</code>&quot; tuple.
     */
    public void testZByExclam()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("!!!!!~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // Each '!' is digit 0, so the group sums to 0 and gives the same four zero bytes as z.
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(-1, ai.read());
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }


    /**
     * Try first quintuple.
     */
    public void testGeneral()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("test1~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // Digits are t=83, e=68, s=82, t=83, 1=16; in 32-bit int arithmetic 83*85^4 + 68*85^3
            // + 82*85^2 + 83*85 + 16 comes to 80044600, which splits into the bytes 4, 197, 98 and
            // 56.
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            assertEquals(-1, ai.read());
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /**
     * Try <code>z</code> and first quintuple.
     */
    public void testGeneral2()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("test1ztest1~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            // The z between the two groups expands to four zeros without shifting group
            // boundaries, so the second test1 decodes exactly like the first.
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            assertEquals(-1, ai.read());
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /**
     * Try <code>z</code> and first quintuple, but miss the terminator.
     */
    public void testGeneralNoEnd()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("test1ztest1".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(0, ai.read());
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            // Without "~>" this read reaches end-of-stream inside decodeTuple and throws, rather
            // than returning -1.
            ai.read();
            fail("Expected exception did not fire");
        } catch (IOException e) {
            return;
        }
    }

    /**
     * A <code>z</code> in the middle of a quintuple.
     */
    public void testFaulty()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("tzes~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // The z arrives after one digit, with fillCount at 1, so decodeTuple throws instead of
            // expanding it.
            ai.read();
            fail("Exception failed to fire when expected");
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Illegal character.
     */
    public void testFaulty2()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("txes~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            // 'x' lies above 'u' and is neither z, whitespace nor '~', so it falls to the
            // illegal-character branch.
            ai.read();
            fail("Exception failed to fire when expected");
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Try a final group that is too short to be decoded.
     */
    public void testGeneralShort()
    {
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("test1b~>".getBytes()));

        if (ai.markSupported()) {
            fail("Marking should not be supported");
        }

        try {
            assertEquals(4, ai.read());
            assertEquals(197, ai.read());
            assertEquals(98, ai.read());
            assertEquals(56, ai.read());
            // The lone b before "~>" leaves fillCount at 1; a final group needs at least two
            // digits to give one byte, so decodeTuple throws.
            ai.read();
            fail("Exception failed to fire");
        } catch (IOException e) {
            return;
        }
    }


    /**
     * Bulk reads return the last bytes of a final partial group, even after the end marker has
     * been consumed.
     */
    public void testBulkReadFinalGroup() throws IOException
    {
        // The 14 digits form groups of 5, 5 and 4; the last group gives fillCount - 1 = 3 bytes,
        // so 11 bytes in all, the length of the expected text.
        ASCII85InputStream ai = new ASCII85InputStream(
            new ByteArrayInputStream("87cURD]j7BEbo7~>".getBytes()));
        byte[] buf = new byte[2];
        StringBuffer sb = new StringBuffer();
        int n;
        // Five 2-byte reads return 10 bytes, and decoding the final group during the fifth sets
        // eof; the sixth still returns the 11th byte because decodedPos 2 is below decodedCount 3,
        // and only the seventh returns -1.
        while ((n = ai.read(buf, 0, 2)) != -1) {
            // ISO-8859-1 maps each byte to the char of the same value, so the bytes become text
            // one for one.
            sb.append(new String(buf, 0, n, "ISO-8859-1"));
        }
        assertEquals("Hello world", sb.toString());
    }


	public ASCII85InputStreamTest(String arg0) {
		super(arg0);
	}

	public static junit.framework.Test suite() {
		Class theClass = ASCII85InputStreamTest.class;
		return new junit.framework.TestSuite(theClass);
	}

	/**
	 * To run with text only interface.
	 */
	public static void main(String args[]) {
		junit.textui.TestRunner.run(suite());
	}

	/**
	 * Loads the a class given it's name.
	 */
	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
