/*
 * Builds one JUnit 3 suite for the document package by adding the static suite() of each listed
 * test class to a single TestSuite, and main runs it with the text runner. Tests run in the order
 * they are added.
 */
package com.alnora.textcore.document;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {

	public static Test suite() {
		
		TestSuite suite = new TestSuite();		
		
		suite.addTest(BigramSetExtractorTest.suite()); 		
		suite.addTest(CounterTest.suite());
		
		suite.addTest(DocumentCacheTest.suite());
		suite.addTest(DefaultDocumentTest.suite()); 		
		suite.addTest(MRUDocumentTest.suite());
		suite.addTest(SoftMapDocumentTest.suite());
		suite.addTest(SmartMapDocumentTest.suite());
		
		suite.addTest(DefaultFeatureSetTest.suite());
		suite.addTest(DOMExtractorTest.suite());
		suite.addTest(SourceURLExtractorTest.suite());
		
		suite.addTest(FeatureMultiSetTest.suite());
		suite.addTest(FloatExtractorTest.suite());
		suite.addTest(MultiSetExtractorTest.suite()); 		
		suite.addTest(MSetExtractorTest.suite()); 		
		suite.addTest(SetExtractorTest.suite());
		suite.addTest(SummaryExtractorTest.suite());
		suite.addTest(SimpleStringCountExtractorTest.suite());
		suite.addTest(SimpleTextFieldExtractorTest.suite());
		suite.addTest(TextFieldExtractorTest.suite());
		
		suite.addTest(DefaultStringCountsTest.suite());
		suite.addTest(DefaultStringCountExtractorTest.suite());
		
		suite.addTest(TransientDocumentStoreTest.suite());
		suite.addTest(DiskDocumentStoreTest.suite());
		
		suite.addTest(MetaDataRegistryTest.suite());
		
		// The source subpackage's own AllTests is nested as one child suite, so its tests run
		// after every suite added above.
		suite.addTest(com.alnora.textcore.document.source.AllTests.suite());
		return suite;
	}
	
	 /**
	  * Running the class directly executes the whole suite through the text-mode runner, which
	  * prints the results to the console.
	  */
	 public static void main(String args[]) {
		  TestRunner.run(suite());
	 }

}
