package com.alnora.util.net;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Opens class-path resources through the java: and classpath: URLs that enableURLHandlers makes
 * known.
 */
public class NetUtilsTest extends TestCase {

   public NetUtilsTest(final String name) {
      super(name);
   }

   public void testClassPathURLs() throws IOException {
      NetUtils.enableURLHandlers();
      final String name = "com/alnora/util/net/NetUtilsTest.class";
      final String expected = IOUtils.copyInput(getClass().getClassLoader().getResourceAsStream(name));
      final String[] urls = { "java:/" + name, "java:" + name, "classpath:" + name, "classpath:/" + name,
                              "classpath:///" + name };
      for (int i = 0; i < urls.length; i++) {
         assertEquals(urls[i], expected, IOUtils.copyInput(new URL(urls[i]).openStream()));
      }
      // a relative link inside a java: page resolves beside it
      assertEquals("java:/com/alnora/util/net/IOUtilsTest.class",
                   new URL(new URL("java:/" + name), "IOUtilsTest.class").toString());
      try {
         new URL("classpath:///com/alnora/no/such/resource.txt").openStream();
         fail("a missing resource was opened");
      } catch (FileNotFoundException e) {
      }
   }

   public static Test suite() {
      return new TestSuite(NetUtilsTest.class);
   }

   public static void main(final String[] args) {
      TestRunner.run(suite());
   }
}
