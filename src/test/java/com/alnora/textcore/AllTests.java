/*
 * Builds the full text-core test suite by nesting each package's AllTests suite, so one run covers
 * category, document, loader, nlp, ole, pdf, rating, viewer, splitter, util and word; main runs it
 * in the text runner.
 */
package com.alnora.textcore;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests extends TestSuite
{
	public static Test suite()
	{
		TestSuite 	suite = new TestSuite();

		// Sub-suites run in the order they are added here; a new package's tests run only once its
		// suite is added.
		suite.addTest(com.alnora.textcore.category.AllTests.suite());
		suite.addTest(com.alnora.textcore.document.AllTests.suite());
		suite.addTest(com.alnora.textcore.loader.AllTests.suite());
		suite.addTest(com.alnora.textcore.nlp.AllTests.suite());
		suite.addTest(com.alnora.textcore.ole.AllTests.suite());
		suite.addTest(com.alnora.textcore.pdf.AllTests.suite());
		suite.addTest(com.alnora.textcore.rating.AllTests.suite());
		suite.addTest(com.alnora.textcore.viewer.AllTests.suite());
		suite.addTest(com.alnora.textcore.splitter.AllTests.suite());
		suite.addTest(com.alnora.textcore.util.AllTests.suite());
		suite.addTest(com.alnora.textcore.word.AllTests.suite());

		return suite;
	}

	public static void main(String[] args)
	{
		junit.textui.TestRunner.run(suite());
	}
}
