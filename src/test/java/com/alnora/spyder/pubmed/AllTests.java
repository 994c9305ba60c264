/*
 * Gathers the PubMed searcher tests into one JUnit suite; main runs it in the text runner.
 */
package com.alnora.spyder.pubmed;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests extends TestSuite
{
	public static Test suite()
	{
		TestSuite 	suite = new TestSuite();

		suite.addTest(PubMedSearcherTest.suite());

		return suite;
	}

	public static void main(String[] args)
	{
		junit.textui.TestRunner.run(suite());
	}
}
