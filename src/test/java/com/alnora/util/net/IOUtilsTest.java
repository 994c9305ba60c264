package com.alnora.util.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class IOUtilsTest extends TestCase {
   
   public IOUtilsTest(final String name) {
      super(name);
   }
   
   public void testEmpty() throws IOException {
      // An empty stream must give an empty string, ending on the first read.
      testCopy(EMPTY);
   }

   public void testString() throws IOException {
      testCopy(BYTES);
   }
   
   /**
    * Round-trips the bytes through copyInput and compares them byte by byte. This holds only while
    * getBytes and copyInput use the same default charset.
    */
   public void testCopy(final byte[] inBuffer) throws IOException {
      // Copy resources
      final InputStream input = new ByteArrayInputStream(inBuffer);
      final byte[] outBuffer = IOUtils.copyInput(input).getBytes();
      
      // Assert equality
      assertEquals(inBuffer.length, outBuffer.length);
      for (int i = 0; i < inBuffer.length; i++) {
         assertEquals(inBuffer[i], outBuffer[i]);
      }
   }

   public static Test suite() {
      return new TestSuite(IOUtilsTest.class);
   }

   public static void main(String args[]) {
      TestRunner.run(suite());
   }
   
   private static final String STRING = "yollywock";
   
   private static final byte[] BYTES = STRING.getBytes();
   
   private static final byte[] EMPTY = new byte[0];
}
