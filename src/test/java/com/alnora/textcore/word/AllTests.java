/*
 * Groups the FIBTest, WordExceptionTest and WordTest suites into one suite, and main runs that
 * suite with the text runner.
 */
package com.alnora.textcore.word;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite 
{

  public AllTests() {
    super();
  }
	
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(FIBTest.suite());
    suite.addTest(WordExceptionTest.suite());
    suite.addTest(WordTest.suite());
    return suite;
  }
	
  public static void main(String[] args) {
    TestRunner.run( suite() );
  }
	
}
