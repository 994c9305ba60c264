/*
 * Checks that a message passed to the PDFException constructor is returned unchanged by
 * getMessage.
 */
package com.alnora.textcore.pdf;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * This is the test case for the PDFException class.
 */
public class PDFExceptionTest extends TestCase {

    public PDFExceptionTest(String name) {
        super(name);
    }

    /**
     * Only the message constructor is tested.
     */
    public void test() {
        Assert.assertEquals("PDF error",
                new PDFException("PDF error").getMessage());
    }

    public static Test suite() {
        return new TestSuite(PDFExceptionTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
