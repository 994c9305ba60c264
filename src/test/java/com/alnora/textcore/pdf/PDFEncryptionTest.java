/*
 * Checks PDFEncryption: getKey against known digest bytes, verifyUser rejecting two keys, and
 * decrypt running without an exception.
 */
package com.alnora.textcore.pdf;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFEncryptionTest extends TestCase {

    public PDFEncryptionTest(String arg0) {
        super(arg0);
    }

    /**
     * With an empty password, the 32 bytes passed to MD5 are exactly the padding table, so the
     * result depends only on "test", 42 and "id-string".
     */
    public void testGetKey() {
        try {
            byte[] key = PDFEncryption.getKey("", "test", 42, "id-string");
            // Only the first five digest bytes are checked.
            Assert.assertEquals((byte) 0xA1, key[0]);
            Assert.assertEquals((byte) 0x90, key[1]);
            Assert.assertEquals((byte) 0xe6, key[2]);
            Assert.assertEquals((byte) 0xAB, key[3]);
            Assert.assertEquals((byte) 0x4B, key[4]);
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    public void testVerify() {
        try {
            // Both five-byte keys must reject "hello"; an exception also fails the test.
            Assert
                    .assertTrue(!PDFEncryption.verifyUser(new byte[5], "hello"));
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
        try {
            byte[] in = new byte[] {5,4,3,2,1};
            Assert
                    .assertTrue(!PDFEncryption.verifyUser(in, "hello"));
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * Passes if decrypt throws nothing for object 0, generation 0 and a 20-byte zero buffer; the
     * contents are not inspected.
     */
    public void testDecrypt() {
        try {
            PDFReference[] table = new PDFReference[1];
            table[0] = new PDFReference(0, 0);
            PDFEncryption.decrypt(new byte[5], 0, table, new PDF(), new byte[20]);
        } catch (Exception e) {
            Assert.fail("Exception: " + e.getMessage());
        }
    }

    public static Test suite() {
        return new TestSuite(PDFEncryptionTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
