package com.alnora.textcore.word;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * This is a test of the
 * <link>com.alnora.textcore.word.WordException.</link> class.
 */
public class WordExceptionTest extends TestCase {

	/**
	 * Testing the exception message.
	 */
	public void test() {
		WordException we = new WordException("Word error");
		// The message passed to the constructor must come back exactly.
		Assert.assertEquals("Word error", we.getMessage());
	}

	public WordExceptionTest(String sTestName) {
		super(sTestName);
	}

	public static Test suite() {
		// The Class is looked up once and then reused from testClass.
		return new TestSuite((testClass == null) ? (testClass = classForName("com.alnora.textcore.word.WordExceptionTest")) : testClass);
	}
	/**
	 * This method is used to run the test suite directly.
	 */
	public static void main(String args[]) {
		TestRunner.run(suite());
	}

	static Class testClass;

	/**
	 * Rethrowing as NoClassDefFoundError keeps checked exceptions out of suite().
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
