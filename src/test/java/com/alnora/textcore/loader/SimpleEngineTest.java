/*
 * JUnit test that checks only that LoaderFactory returns a non-null LoaderEngine.
 */
package com.alnora.textcore.loader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SimpleEngineTest extends TestCase {
	public SimpleEngineTest(String name) {
		super(name);
	}

	/**
	 * The Class is looked up by name once and cached in simpleEngineTestClass for later suite()
	 * calls.
	 */
	public static Test suite() {
		return new TestSuite(simpleEngineTestClass == null ? (simpleEngineTestClass = classForName(
				"com.alnora.textcore.loader.SimpleEngineTest")) : simpleEngineTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	public void testFactoryDesign() {
		// check we get an Engine
		Assert.assertNotNull(LoaderFactory.getLoaderEngine());
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as the unchecked NoClassDefFoundError, so suite() need
			// not declare ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class simpleEngineTestClass;
}
