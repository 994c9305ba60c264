package com.alnora.textcore.ole;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>Run all the OLE tests.</p>
 */
public class AllTests extends TestSuite
{   
    /**
     * <p>Getter for test cases.</p>
     */
    public static Test suite() 
    {
        // Tests to run
    	final TestSuite suite = new TestSuite();
        // A new OLE test class runs with the package only once its suite is added here.
        suite.addTest(OLEExceptionTest.suite());
        suite.addTest(OLETest.suite());
        suite.addTest(PropertyStorageBlockTest.suite());
        suite.addTest(TypeConverterTest.suite());
        return suite;
    }
    
    /**
     * <p>Invoke tests.</p>
     */    
    public static void main (final String[] args) 
    {
	junit.textui.TestRunner.run(suite());
    }
}
