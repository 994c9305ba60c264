/*
 * Checks that FIB refuses unusable input and reads the expected header values out of a fixed byte
 * image. Both tests build a FIB straight from a byte array, so they need no OLE container or file.
 * suite() collects the test methods of this class by reflection, and main() runs them on the JUnit
 * text runner.
 */
package com.alnora.textcore.word;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for the FIB header parser.
 */
public class FIBTest extends TestCase
{
    /**
     * Raw bytes passed straight to the FIB constructor, and testCorrect fixes the values FIB must
     * report for them, so changing any byte here can change those expectations. Java bytes are
     * signed, so a negative entry v stands for the unsigned byte 256 + v.
     */
    private static final byte[] sampleDocument =
        {-36, -91, 104, 0, 87, -32, 9, 4, 0, 0, 0, 0, 101,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0,
         0, 3, 0, 0, 109, 48, 0, 0, -22, 61,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0,
         54, 45, 0, 0, 0,
         0, 0, 0, 54,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0,
         56, 0, 0,
         -56, 0, 0, 0, 0, 56, 0, 0, -56, 0, 0, 0, -56, 56, 0, 0,
         0, 0, 0, 0, -56, 56, 0, 0, 0, 0, 0, 0, -56, 56, 0,
         0, 0, 0, 0, 0, -56, 56, 0, 0, 0, 0, 0, 0, -56, 56, 0,
         0, 20, 0, 0, 0, 34, 57, 0, 0, 0, 0, 0, 0, 34, 57, 0,
         0, 0, 0, 0, 0, 34, 57, 0, 0, 0, 0, 0, 0, 34, 57, 0,
         0, 0, 0, 0, 0, 34, 57, 0, 0, 12, 0, 0, 0, 46, 57, 0, 0,
         10, 0, 0, 0, 56, 57, 0, 0, 16, 0, 0, 0, 34, 57, 0, 0,
         0, 0, 0, 0, 37, 61, 0, 0, 49, 0, 0, 0, 72, 57, 0, 0,
         0, 0, 0, 0, 72, 57, 0, 0, 22, 0, 0, 0, 94, 57, 0, 0,
         0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, 94, 57, 0, 0, 0,
         0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, 94, 57, 0, 0,
         0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, -34, 58, 0, 0, 2, 0,
         0, 0, -32, 58, 0, 0, 0, 0, 0, 0, -32, 58, 0, 0,
         0, 0, 0, 0, -32, 58, 0, 0, 31, 0, 0, 0, -1, 58, 0, 0, 4, 1,
         0, 0, 3, 60, 0, 0, 4, 1, 0, 0, 7, 61, 0, 0, 30, 0,
         0, 0, 86, 61, 0, 0, 88, 0, 0, 0, -82, 61, 0, 0, 60, 0, 0,
         0, 37, 61,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0,
         -56, 56, 0, 0, 0, 0, 0, 0, 94,
         57, 0, 0, 0, 0, 0, 0, 0, 0,
         25, 0, 26, 0, 1, 0, 2, 0,
         94, 57, 0, 0, 0, 0, 0, 0,
         94, 57, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0,
         94, 57, 0, 0, 0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, 37, 61, 0,
         0, 0, 0, 0, 0, -116, 57, 0, 0, 0, 0, 0, 0, -56, 56, 0,
         0, 0, 0, 0, 0, -56, 56, 0, 0, 0, 0, 0, 0, 94, 57, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0,
         72, 57, 0, 0, 0, 0, 0, 0, -116, 57, 0, 0, 0,
         0, 0, 0, -116, 57, 0, 0, 0, 0, 0, 0, -116, 57, 0, 0,
         0, 0, 0, 0, 94, 57, 0, 0, 46, 0, 0, 0, -56, 56, 0, 0,
         0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, -56, 56, 0, 0,
         0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, -34, 58, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0,
         80, -65, 118, -27, -21, -81, -70, 1, -36, 56, 0, 0, 26, 0, 0, 0, -10, 56,
         0, 0, 44, 0, 0, 0, -56, 56, 0, 0, 0, 0, 0, 0, -56, 56,
         0, 0, 0, 0, 0, 0, -56, 56, 0, 0, 0, 0, 0, 0, -56, 56,
         0, 0, 0, 0, 0, 0, 94, 57, 0, 0, 0, 0, 0, 0, -34, 58,
         0, 0, 0, 0, 0, 0, -116, 57, 0, 0, 82, 1, 0, 0, -116,
         57,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0,
         74, 105, 109, 32, 71, 114, 97, 121, -110,
         115, 32, 78, 84, 99, 108, 117, 115, 116, 101, 114, 115, 32, 82, 101, 115, 101, 97, 114, 99, 104, 32, 65,
         103, 101, 110, 100, 97, 13, 74, 105, 109, 32, 71, 114, 97, 121, 44, 32, 32, 71, 114, 97, 121, 32, 64, 32,
         77, 105, 99, 114, 111, 115, 111, 102, 116, 46, 99, 111, 109, 13, 79, 99, 116, 111, 98, 101, 114, 32, 49, 57,
         57, 53, 13, 13, 77, 121, 32, 82, 101, 115, 101, 97, 114, 99, 104, 32, 65, 103, 101, 110, 100, 97, 13, 13,
         77, 121, 32, 114, 101, 115, 101, 97, 114, 99, 104, 32, 112, 114, 111, 106, 101, 99, 116, 32, 97, 116, 32,
         77, 105, 99, 114, 111, 115, 111, 102, 116, 32, 105, 115, 32, 116, 111, 32, 13, 84, 97, 107, 101, 32, 97, 32,
         99, 101, 110, 115, 117, 115, 32, 111, 102, 32, 116, 104, 101, 32, 109, 97, 110, 121, 32, 99, 108, 117, 115,
         116, 101, 114, 32, 101, 102, 102, 111, 114, 116, 115, 32, 98, 111, 116, 104, 32, 105, 110, 115, 105, 100,
         101, 32, 97, 110, 100, 32, 111, 117, 116, 115, 105, 100, 101, 32, 77, 105, 99, 114, 111, 115, 111, 102, 116,
         46, 13, 73, 100, 101, 110, 116, 105, 102, 121, 32, 97, 32};

    /**
     * Each case must end in a WordException. If the constructor returns normally, Assert.fail
     * throws and the test fails, and any other exception type escapes the catch and ends the test
     * with an error.
     */
    public void testFaulty()
    {
        try {
            // A null array must be refused with a WordException rather than letting some other
            // exception escape.
            FIB fib = new FIB(null);
            Assert.fail("Exception missed");
        } catch (WordException e) {
        }

        try {
            // Java fills a new array with zeros, and a 400-byte array of zeros must also be
            // refused; only the exception type is checked, not its message.
            FIB fib = new FIB(new byte[400]);
            Assert.fail("Exception missed 2");
        } catch (WordException e) {
        }
    }

    /**
     * Pins each value FIB derives from sampleDocument; a WordException from any call is turned
     * into a test failure.
     */
    public void testCorrect()
    {
        try {
            FIB fib = new FIB(sampleDocument);
            // The small delta lets the double compare equal to 7.0 despite floating-point
            // rounding.
            Assert.assertEquals(7.0, fib.getVersion(), 0.00000001);
            Assert.assertEquals("WinWord", fib.getPlatform());
            // Word.getText uses these two values as the start and the exclusive end of its
            // character loop, after checking that last is not below start and lies inside the
            // stream.
            Assert.assertEquals(768, fib.firstCharacter());
            Assert.assertEquals(12397, fib.lastCharacter());
            Assert.assertTrue(!fib.isEncrypted());
            Assert.assertTrue(!fib.hasPictures());
            // With this flag false, Word.getText takes its plain one-byte branch and never tries
            // its 16-bit guess.
            Assert.assertTrue(!fib.hasExtendedChar());
            Assert.assertTrue(!fib.isWriteReserved());
            Assert.assertTrue(!fib.isFastSave());
            Assert.assertTrue(!fib.isTemplate());
            Assert.assertTrue(!fib.isReadOnly());
        } catch (WordException e) {
            Assert.fail("Unexpected exception");
        }
    }

    /**
     * JUnit 3 calls this with a test method name; the TestSuite built in suite() creates one
     * instance per test method.
     */
    public FIBTest(String sTestName)
    {
        super(sTestName);
    }

    public static Test suite()
    {
        // The Class object is looked up once and kept in testClass for later calls. The lookup
        // uses a literal name, so this string must change if the class is renamed or moved.
        return new TestSuite((testClass == null) ? (testClass =
                                                        classForName("com.alnora.textcore.word.FIBTest"))
                                                 : testClass);
    }

    /**
     * This method is used to run the test suite directly.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    /**
     * Null until the first suite() call fills it.
     */
    static Class testClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so suite()
     * need not declare it; only the message is carried over.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
