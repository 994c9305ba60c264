package com.alnora.textcore.ole;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <p>Test case for OLE exception class.</p>
 */
public class OLEExceptionTest extends TestCase 
{
    /**
     * @param aName Test name
     */ 
    public OLEExceptionTest(final String aName) 
    {
	super(aName);
    }
    
    /**
     * <p>Test for the OLE exception object</p>
     */
    public void test()
    {
	final OLEException testException = new OLEException("OLE error");
	// The message must come back unchanged from the TextCoreCheckedException constructor.
	assertEquals("OLE error",testException.getMessage());
    }
    
    /**
     * <p>Getter for test suite.</p>
     */
    public static Test suite()
    {
	// AllTests picks up this suite, so renaming the class means updating it there.
	return new TestSuite(OLEExceptionTest.class);
    }

    /**
     * <p>Invoke tests.</p>
     */
    public static void main(final String[] args)
    {
	junit.textui.TestRunner.run(suite());
    }
}
