package com.alnora.spyder.google;

import com.alnora.spyder.AbstractSearcherTest;
import com.alnora.spyder.Searcher;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * <p>Title: GoogleSearcherTest</p>
 */
public class GoogleSearcherTest extends AbstractSearcherTest {
	
	public GoogleSearcherTest(String testName) {
		super(testName);
	}
	
	/**
	 * Returns an appropriate Searcher for this test case
	 * @return the google searcher instance
	 */
	public Searcher getSearcher() {
		return new GoogleSearcher();
	}
	
	public static Test suite() {
		return new TestSuite(GoogleSearcherTest.class);
	}
	
	public static void main(String[] args) {
		TestRunner.run(suite());
	}
	
}
