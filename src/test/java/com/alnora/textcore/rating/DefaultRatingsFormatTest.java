/*
 * Runs the shared ratings format tests from AbstractRatingsFormatTest with a DefaultRatingsReader
 * and a DefaultRatingsWriter built with false. suite() loads this class by name once and keeps it
 * in testClass.
 */
package com.alnora.textcore.rating;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultRatingsFormatTest
	extends AbstractRatingsFormatTest {

	public DefaultRatingsFormatTest(String name) {
		super(name);
	}

	public RatingsReader getRatingsReader() throws Exception {
		return new DefaultRatingsReader();
	}

	public RatingsWriter getRatingsWriter() {
		return new DefaultRatingsWriter(false);
	}

	public static Test suite()
	{
		return new TestSuite((testClass != null) ? testClass
				: (testClass = loadClass("com.alnora.textcore.rating.DefaultRatingsFormatTest")));
	}

	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}

	/**
	 * same as Class.forName, but wraps ClassNotFoundException in a
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String cn)
	{
		try {
			return Class.forName(cn);
		} catch (ClassNotFoundException ex) {
			// Turns the checked exception into an Error so suite() needs no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static Class testClass;
}
