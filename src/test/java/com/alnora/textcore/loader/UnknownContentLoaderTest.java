package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class UnknownContentLoaderTest extends AbstractLoaderTest {
	public UnknownContentLoaderTest(String name) {
		super(name);
	}

	public Loader getLoader() {
		return new UnknownContentLoader();
	}

	public static Test suite() {
		return new TestSuite(unknownContentLoaderTestClass == null ? (unknownContentLoaderTestClass = classForName(
				"com.alnora.textcore.loader.UnknownContentLoaderTest")) : unknownContentLoaderTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * URL handlers must be enabled first. Each sample is a different format, so detection is
	 * exercised for XML, ANPA, HTML and plain text.
	 */
	public String[] getLoadableNames() {
		LoaderFactory.enableURLHandlers();
		return new String[] {"classpath:/com/alnora/textcore/data/example.xml",
				"classpath:/com/alnora/util/contentTestFiles/example.anpa",
				"classpath:/com/alnora/util/contentTestFiles/example1.html",
				"classpath:/com/alnora/util/contentTestFiles/english.txt", };
	}

	/**
	 * Every listed extension must be accepted, for http and file URLs alike.
	 */
	public String[] getAcceptableNames() {
		return new String[] {"http://localhost/fred/bill/tom.xml", // all ok
				"http://localhost/fred/bill/tom.text", // all ok
				"http://localhost/fred/bill/tom.txt", // all ok
				"http://localhost/fred/bill/tom.doc", // all ok
				"http://localhost/fred/bill/tom.html", // all ok
				"http://localhost/fred/bill/tom.anpa", // all ok
				"file://tom/dick/harry/jane.anpa", // all ok
				"file://tom/dick/harry/jane.text", // all ok
				"file://tom/dick/harry/jane.txt", // all ok
				"file://tom/dick/harry/jane.xml", // all ok
				"file://tom/dick/harry/jane.doc", // all ok
				"file://tom/dick/harry/jane.html", // all ok
		};
	}

	/**
	 * Although the loader registers MimeType.ANY, null, empty and bare words that are not URLs
	 * must still be rejected.
	 */
	public String[] getUnacceptableNames() {
		return new String[] {null, // null
				"", // empty
				"bufflgumptom", // just a jumble of letters
				"xml", // bad url (but uses .xml)
				"anpa", // bad url (but uses .anpa)
				"doc", // bad url (but uses .doc)
				"html", // bad url (but uses .html)
				"txt", // bad url (but uses .txt)
				"text", // bad url (but uses .text)
		};
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class unknownContentLoaderTestClass;
}
