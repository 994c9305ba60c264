/*
 * Gathers the RandomSearcher tests and the suites of the leech, google and pubmed subpackages into
 * one suite, which main runs with the JUnit text runner.
 */
package com.alnora.spyder;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {
     public static Test suite() {
     	TestSuite suite = new TestSuite();
    
     	suite.addTest(RandomSearcherTest.suite());
     	suite.addTest(com.alnora.spyder.leech.AllTests.suite());
     	suite.addTest(com.alnora.spyder.google.AllTests.suite());
     	suite.addTest(com.alnora.spyder.pubmed.AllTests.suite());
        return suite;
     }

     public static void main(String args[]) {
         TestRunner.run(suite());
     }
}
