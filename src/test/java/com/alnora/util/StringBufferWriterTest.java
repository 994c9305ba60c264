/*
 * JUnit 3 tests for StringBufferWriter. setUp gives each test a new buffer and a writer wrapping
 * it, so no state carries over between tests. One test checks that every write overload appends to
 * that same buffer. The other checks that after close each overload throws IOException, the buffer
 * stays empty, and flush and a second close still succeed.
 */
package com.alnora.util;

import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class StringBufferWriterTest extends TestCase {
	public static boolean DEBUG = false;
    private StringBuffer mSB;
    private StringBufferWriter mSBW;

    public StringBufferWriterTest(String testName) {
        super(testName);
    }

    public void testStringBufferWriter() throws Exception {
    	// Compared with ==, to confirm the writer keeps the caller's own buffer.
    	assertTrue(mSBW.getBuffer() == mSB);
        mSBW.write(new char[]{'a','b','c'});
        mSBW.write(((int)('d')));
        // Offset 1 and length 2 take "ef" and leave out the spaces.
        mSBW.write(new char[]{' ','e','f',' '},1,2);
        mSBW.write(new String("gh"));
        // Substring from index 1 with length 2 gives "ij".
        mSBW.write(new String(" ij  "),1,2);
        assertEquals(new String("abcdefghij"), mSBW.toString());
        assertEquals(new String("abcdefghij"), mSB.toString());
        mSBW.flush();
    }

    public void testClosed() throws Exception {
        mSBW.close();
        try {
	        mSBW.write(new char[]{'a','b','c'});
	        // fail runs only if the write did not throw. The empty catch accepts the expected
	        // IOException.
	        fail("IOException expected");
        } catch(IOException e) {}
        try {
	        mSBW.write(((int)('d')));
	        fail("IOException expected");
        } catch(IOException e) {}
        try {
	        mSBW.write(new char[]{' ','e','f',' '},1,2);
	        fail("IOException expected");
        } catch(IOException e) {}
        try {
	        mSBW.write(new String("gh"));
	        fail("IOException expected");
        } catch(IOException e) {}
        try {
	        mSBW.write(new String(" ij  "),1,2);
	        fail("IOException expected");
        } catch(IOException e) {}
        // None of the rejected writes reached the buffer.
        assertEquals(new String(""), mSBW.toString());
        assertEquals(new String(""), mSB.toString());
        // A closed writer must still accept flush and a repeated close without throwing.
        mSBW.flush();
        mSBW.close();
    }

    protected void setUp() {
    	mSB = new StringBuffer();
    	mSBW = new StringBufferWriter(mSB);
    }

    protected void tearDown() {
    	mSB = null;
    	mSBW = null;
    }

    public static void main(java.lang.String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        return new TestSuite(StringBufferWriterTest.class);
    }
}
