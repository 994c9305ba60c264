package com.alnora.textcore.loader.io;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Runs all of the tests defined in this package.
 */
public class AllTests 
    extends TestSuite
{
    /**
     * Produces a test suite made from all of the testing
     * classes present in this package only.
     * @return a Test which will run the tests.
     */
    public static Test suite() 
    {
        // Only suites from this package are added, in this order; a new test class here must be
        // added by hand before it runs.
        TestSuite suite = new TestSuite();
        suite.addTest(ASCIIFilterInputStreamTest.suite());
        suite.addTest(EncodingConverterInputStreamTest.suite());
        suite.addTest(RC4InputStreamTest.suite());
        return suite;
    }

    /**
     * Runs this class' test suite.
     * @param args ignored.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
