/*
 * Runs CommonType.getType on sample resources loaded through the system class loader and on a
 * generated page of newlines, asserting the detected type of each; suite and main let JUnit's text
 * runner run both tests.
 */
package com.alnora.util;

import java.io.IOException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CommonTypeTest extends TestCase {

    public CommonTypeTest( String name ) {
        super( name );
    }

    public void testCommonType() throws IOException {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        CommonType auto = new CommonType();
        MimeType mt = null;
        
        String file = "com/alnora/util/contentTestFiles/example.doc";
        // If a resource is missing, getResourceAsStream yields null and getType throws
        // NullPointerException instead of failing the assertion.
        mt = auto.getType( cl.getResourceAsStream( file ) );
        Assert.assertEquals( CommonType.MSWORD, mt );
        
        file = "com/alnora/util/contentTestFiles/example1.html";
        mt = auto.getType( cl.getResourceAsStream( file ) );
        Assert.assertEquals( CommonType.HTML, mt );

        file = "com/alnora/util/contentTestFiles/example.pdf";
        mt = auto.getType( cl.getResourceAsStream( file ) );
        Assert.assertEquals( CommonType.PDF, mt );
        
        file = "com/alnora/util/contentTestFiles/english2.txt";
        mt = auto.getType( cl.getResourceAsStream( file ) );
        Assert.assertEquals( CommonType.TEXT_ENGLISH, mt );
    }

    /** A page padded with more blank lines than are sampled is still typed. */
    public void testBlankPadding() throws IOException {
        // Only 1024 bytes are read, all '\n' (above the 0x09 binary cutoff), so the page is not
        // binary, no magic key matches, isHTML fails on zero spaces, and isEnglish fails since 0
        // common letters >= 2 * 0 spaces.
        byte[] page = new byte[ 2000 ];
        java.util.Arrays.fill( page, (byte) '\n' );
        Assert.assertEquals( CommonType.TEXT_UNKNOWN,
                             new CommonType().getType( new java.io.ByteArrayInputStream( page ) ) );
    }

    public static Test suite() {
        return new TestSuite( CommonTypeTest.class );
    }

    public static void main( String[] args ) {
        TestRunner.run( new TestSuite( CommonTypeTest.class ) );
    }
}
