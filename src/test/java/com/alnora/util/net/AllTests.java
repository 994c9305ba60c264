package com.alnora.util.net;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
* Test suite for the networking utilities.
*/
public class AllTests extends TestSuite {

   /**
    * Collects the suite of each test class in this package so they run together.
    */
   public static Test suite() {
      TestSuite suite = new TestSuite();
      suite.addTest(IOUtilsTest.suite());
      return suite;
   }

   public static void main(String[] args) {
      TestRunner.run(suite());
   }   
}
