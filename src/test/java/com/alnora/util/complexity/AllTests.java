package com.alnora.util.complexity;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {

  /**
   * Collects every test suite of this package into one suite.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(PPMModelTest.suite());
    return suite;
  }

  public static void main (String[] args) {
    TestRunner.run (suite());
  }
}
