/*
 * Collects the encoding and filter package suites plus every test class of this package into one
 * suite, which main runs with the JUnit text runner.
 */
package com.alnora.textcore.pdf;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite {

	/**
	 * A new test class in this package runs with the others only if it is added to this list.
	 */
	public static Test suite() {
		TestSuite basic = new TestSuite();
		basic.addTest(com.alnora.textcore.pdf.encoding.AllTests.suite());
		basic.addTest(com.alnora.textcore.pdf.filter.AllTests.suite());
		basic.addTest(PDFDictionaryTest.suite());
		basic.addTest(PDFEncryptionTest.suite());
		basic.addTest(PDFExceptionTest.suite());
		basic.addTest(PDFInputStreamTest.suite());
		basic.addTest(PDFObjectTest.suite());
		basic.addTest(PDFParserTest.suite());
		basic.addTest(PDFReferenceTest.suite());
		basic.addTest(PDFTest.suite());
		basic.addTest(PDFTokenizerTest.suite());
		return basic;
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
