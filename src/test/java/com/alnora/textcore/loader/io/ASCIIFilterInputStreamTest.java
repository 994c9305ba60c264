package com.alnora.textcore.loader.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A class for performing smoke tests on the Binary
 * Character stripping stream.
 */
public class ASCIIFilterInputStreamTest 
    extends TestCase
{
    /**
     * Tests a completely empty stream can be dealt with safely.
     */
    public void testEmptyInput()
    {
        // An input with no bytes at all must give -1 on the first read.
        ASCIIFilterInputStream ascii = 
            new ASCIIFilterInputStream(new ByteArrayInputStream(new byte[0]));
        // Expects the default InputStream answer, false, since the filter does not override
        // markSupported.
        if (ascii.markSupported())
        {
            Assert.fail("Marking should not be supported");
        }
        try
        {
            // An IOException is tolerated here, unlike in the tests below, which fail on one.
            int i = ascii.read();
            if (i != -1)
            {
                Assert.fail("Data was read when it ought not to have been");
            }
        }
        catch (IOException ioe)
        {
            // an exception is acceptable behaviour
        }
    }

    /**
     * Tests that an empty string yields no data.
     */
    public void testShortestASCIIFilter()
    {
        ASCIIFilterInputStream ascii = 
            new ASCIIFilterInputStream(new ByteArrayInputStream("".getBytes()));
        if (ascii.markSupported())
        {
            Assert.fail("Marking should not be supported");
        }
        try
        {
            Assert.assertEquals(-1, ascii.read());
        }
        catch (IOException ioe)
        {
            Assert.fail(ioe.getMessage());
        }
    }

    /**
     * Tests a block consisting entirely of non-ASCII
     * can be dealt with safely.
     */
    public void testAllBinaryASCIIFilter()
    {
        // ByteArrayInputStream reports these as 251 to 254, all outside 32..126, so nothing is
        // buffered and no newline is injected.
        ASCIIFilterInputStream ascii = 
            new ASCIIFilterInputStream(new ByteArrayInputStream(
                           new byte[] { -5, -4, -3, -2 }));
        if (ascii.markSupported())
        {
            Assert.fail("Marking should not be supported");
        }
        try
        {
            Assert.assertEquals(-1, ascii.read());
        }
        catch (IOException ioe)
        {
            Assert.fail(ioe.getMessage());
        }
    }

    /**
     * Tests a mixed block is dealt with sensibly.
     */
    public void test1()
    {
        // The form feeds split the text into runs of 3, 1 and 4 printables; only the last, SEAN,
        // is long enough to pass.
        ASCIIFilterInputStream ascii = 
            new ASCIIFilterInputStream(new ByteArrayInputStream("ABC\fD\fSEAN".getBytes()));
        if (ascii.markSupported())
        {
            Assert.fail("Marking should not be supported");
        }
        try
        {
            Assert.assertEquals((int) 'S', ascii.read());
            Assert.assertEquals((int) 'E', ascii.read());
            Assert.assertEquals((int) 'A', ascii.read());
            Assert.assertEquals((int) 'N', ascii.read());
            // No newline follows SEAN, because the input ends rather than a non-printable byte
            // ending the run.
            Assert.assertEquals(-1, ascii.read());
        }
        catch (IOException ioe)
        {
            Assert.fail(ioe.getMessage());
        }
    }

    /**
     * Constructs a ASCIIFilterInputStreamTest for the specified method.
     * @param testMethod the name of the test method.
     */
    public ASCIIFilterInputStreamTest(String testMethod)
    {
        super(testMethod);
    }

    /**
     * Produces a test suite made from tests contained in this class.
     * @return a Test which will run the tests.
     */
    public static Test suite()
    {
        // Builds the suite from every test method here, caching the Class object after the first
        // lookup.
        return new TestSuite(class$com$alnora$textcore$loader$io$ASCIIFilterInputStreamTest == null ? class$com$alnora$textcore$loader$io$ASCIIFilterInputStreamTest = class$("com.alnora.textcore.loader.io.ASCIIFilterInputStreamTest") : class$com$alnora$textcore$loader$io$ASCIIFilterInputStreamTest);
    }

    /**
     * Runs this class' test suite.
     * @param args ignored.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

	static Class class$(String class1) {
		try {
			return Class.forName(class1);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

    static Class class$com$alnora$textcore$loader$io$ASCIIFilterInputStreamTest; /* synthetic field */
}
