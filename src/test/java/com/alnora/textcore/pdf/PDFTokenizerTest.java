package com.alnora.textcore.pdf;

import java.io.ByteArrayInputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Class to test the methods of the PDF Tokenizer.
 * @see com.alnora.textcore.pdf.PDFTokenizer
 */

public class PDFTokenizerTest extends TestCase {
    public PDFTokenizerTest(String caption) {
        super(caption);
    }

    public void testNull() {
        try {
            PDFTokenizer token = new PDFTokenizer(null, 0);
            Assert.fail("Expected exception did not happen");
        } catch (PDFException ex) { //expected
        }
    }

    public void testSkipping() { 
        try {
            // After 42 is read, skipToNextLine drops "12345 41", so the next object must be 40
            // from the following line.
            PDFTokenizer token = new PDFTokenizer(new ByteArrayInputStream("42 12345 41\n40".getBytes()), 0);
            PDFObject object = token.getObject();
            Assert.assertEquals(PDFObject.PDF_INTEGER, object.getType());
            Assert.assertEquals(42, ((Integer)object.getValue()).intValue());
            token.skipToNextLine();
            object = token.getObject();
            Assert.assertEquals(PDFObject.PDF_INTEGER, object.getType());
            Assert.assertEquals(40, ((Integer)object.getValue()).intValue());
        } catch (PDFException pex) {
            Assert.fail(pex.getMessage());
        }
    }

    public void testNumberAndBooleanTokenizing() {
        try {
        // Every token is preceded by a space. An integer must be an Integer, a real a Double, and a
        // boolean is compared through toString. A token containing '.' reported as an integer would
        // make parseInt throw, and that escapes as a test error.
        String[] nums = new String[] {"0", "1", "10", "100", "123456789", "-2", "-20", "-100",
            "1.0", "10.0", "3.1415926", ".1", "-1.0", "-10.0", "-3.1415", "-.1", "true", "false"};
            //specific test cases for the lax parsing clause
        StringBuffer numString = new StringBuffer();
        for (int i = 0; i < nums.length; ++i) {
           numString.append(' ').append(nums[i]);
        }
        PDFTokenizer token = new PDFTokenizer(new ByteArrayInputStream(numString.toString().getBytes()), 0);
        for (int i = 0; i < nums.length; ++i) {
            PDFObject object = token.getObject();
            if (object.getType() == PDFObject.PDF_INTEGER) {
                Assert.assertEquals(Integer.parseInt(nums[i]), ((Integer)object.getValue()).intValue());
            } else if (object.getType() == PDFObject.PDF_REAL) {
                Assert.assertEquals(Double.parseDouble(nums[i]), ((Double)object.getValue()).doubleValue(), 0.0000001);
            } else if (object.getType() == PDFObject.PDF_BOOLEAN) {
                Assert.assertEquals(nums[i], object.toString());
            } else {
                Assert.fail("Bad type");
            }
        }
        } catch (PDFException pex) {
            Assert.fail(pex.getMessage());
        }
    }

    /**
     * Balanced parentheses inside a literal string are part of the string.
     */
    public void testNestedParentheses() throws PDFException {
        PDFTokenizer token = new PDFTokenizer(new ByteArrayInputStream("(Total (net) sales)".getBytes()), 0);
        PDFObject object = token.getObject();
        Assert.assertEquals(PDFObject.PDF_STRING, object.getType());
        Assert.assertEquals("Total (net) sales", object.getValue());
    }

    public static Test suite() {
        return new TestSuite(PDFTokenizerTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
