/*
 * Builds the project's whole JUnit 3 test suite and runs it with the text runner. Five sub-suites
 * are linked directly. Five others are looked up by class name through reflection, so an absent
 * class is reported on stderr and skipped. A static flag, set from the -r argument, tells tests
 * whether regression tests are wanted.
 */
package com.alnora;

import java.lang.reflect.InvocationTargetException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite
{
    /**
     * Read through doRegressionTests; main sets it when given -r.
     */
    private static boolean regressionTestsEnabled = false;

    public static void setDoRegressionTests(boolean enabled)
    {
        regressionTestsEnabled = enabled;
    }

    public static boolean doRegressionTests()
    {
        return regressionTestsEnabled;
    }

    public static Test suiteForName(String className)
	{
		try {
			Class c = Class.forName(className);
			try {
				// Looks up a no-argument method named suite declared by the class itself and
				// invokes it; for a static method, the receiver passed to invoke is ignored.
				java.lang.reflect.Method m = c.getDeclaredMethod("suite", new Class[] {});
				return(Test)m.invoke(c, new Object[] {} );
			}
			catch (NoSuchMethodException e) {
				System.err.println("No suite method found: " + className);
			}
			catch(InvocationTargetException e)
			{
				System.err.println("InvocationException getting suite:" + className);
			}
			catch(IllegalAccessException e)
			{
				System.err.println("IllegalAccessException getting suite:" + className);
			}
		}
		catch( NoClassDefFoundError ex) {
			System.err.println("Required component not found for " + className + ". Continuing.");
		}		
		catch(java.lang.ClassNotFoundException e)
		{	
			System.err.println("No Tests found for " + className + ". Continuing.");		
		}
		// Null marks any failure, so callers check it before addTest.
		return null;
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTest(TempFileTest.suite());
		suite.addTest(com.alnora.util.AllTests.suite());
		suite.addTest(com.alnora.textcore.AllTests.suite());
		suite.addTest(com.alnora.spyder.AllTests.suite());
		suite.addTest(com.alnora.obsfucator.AllTests.suite());
		Test kea = suiteForName("com.alnora.kea.AllTests");
		if (kea != null) {
			suite.addTest(kea);
		}
		Test cs = suiteForName("com.alnora.cs.AllTests");
		if (cs != null) {
			suite.addTest(cs);
		}
		Test product = suiteForName("com.alnora.product.AllTests");
		if (product != null) {
			suite.addTest(product);
		}
		Test client = suiteForName("com.alnora.client.AllTests");
		if (client != null) {
			suite.addTest(client);
		}
		Test demo = suiteForName("com.alnora.demo.AllTests");
		if (demo != null) {
			suite.addTest(demo);
		}
		return suite;
	}

    public static void main(String [] args)
    {
        if (args.length != 0) {
            // Only the first argument is examined; any other value is ignored.
            if (args[0].equals("-r")) {
                setDoRegressionTests(true);
            }
        }
        TestRunner.run(suite());
    }
}
