/*
 * Runs the inherited AbstractSearcherTest cases against PubMedSearcher, which getSearcher
 * supplies. suite builds a JUnit suite from this class's test methods by reflection, and main runs
 * it in the text runner.
 */
package com.alnora.spyder.pubmed;

import com.alnora.spyder.AbstractSearcherTest;
import com.alnora.spyder.Searcher;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Tests {@link PubMedSearcher}.
 *
 * @see     PubMedSearcher
 */

public class PubMedSearcherTest extends AbstractSearcherTest
{
	public PubMedSearcherTest(String name)
	{
		super(name);
	}

	public Searcher getSearcher()
	{
		// A new searcher on each call, so no query state carries over between calls.
		return new PubMedSearcher();
	}

	public static Test suite()
	{
		return new TestSuite(PubMedSearcherTest.class);
	}

	/**
	 * Runs the test case.
	 */
	public static void main(String[] args)
	{
		junit.textui.TestRunner.run(suite());
	}
}
