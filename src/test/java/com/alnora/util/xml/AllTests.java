/*
 * Combines the suites of five test classes in this package into one suite, which main runs with
 * the text runner.
 */
package com.alnora.util.xml;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(DOMUtilsTest.suite());
    suite.addTest(ImmediateFIFOTest.suite());
    suite.addTest(ImmediateXMLReaderTest.suite());
    suite.addTest(XMLProtectTest.suite());
    suite.addTest(XMLVerifyTest.suite());
    return suite;
  }

  public static void main (String[] args) {
    TestRunner.run (suite());
  }
}
