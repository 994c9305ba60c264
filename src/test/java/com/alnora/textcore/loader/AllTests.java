/*
 * Collects the io package suite and each loader test class's suite into one JUnit suite, so a
 * single run covers the whole loader package; the order of the addTest calls sets the run order.
 */
package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTest(com.alnora.textcore.loader.io.AllTests.suite());
		suite.addTest(SimpleEngineTest.suite());
		suite.addTest(XMLLoaderTest.suite());
		suite.addTest(HTMLLoaderTest.suite());
		suite.addTest(FastHTMLLoaderTest.suite());
		suite.addTest(ASCIIFilterLoaderTest.suite());
		suite.addTest(TextLoaderTest.suite());
		suite.addTest(ANPALoaderTest.suite());
		suite.addTest(DerwentLoaderTest.suite());
		suite.addTest(PDFLoaderTest.suite());
		suite.addTest(UnknownContentLoaderTest.suite());
		suite.addTest(WordLoaderTest.suite());
		suite.addTest(AAPLoaderTest.suite());
		return suite;
	}

	/**
	 * Runs the combined suite with JUnit's text runner.
	 */
	public static void main(String args[])
	{
		TestRunner.run(suite());
	}
}
