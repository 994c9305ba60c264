package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TextLoaderTest extends AbstractLoaderTest {
	public TextLoaderTest(String name) {
		super(name);
	}

	public Loader getLoader() {
		return new TextLoader();
	}

	public static Test suite() {
		return new TestSuite(textLoaderTestClass == null ? (textLoaderTestClass = classForName(
				"com.alnora.textcore.loader.TextLoaderTest")) : textLoaderTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * URL handlers must be enabled before the classpath: name can be opened.
	 */
	public String[] getLoadableNames() {
		LoaderFactory.enableURLHandlers();
		return new String[] {"classpath:/com/alnora/util/contentTestFiles/english.txt", };
	}

	/**
	 * A file URL ending in .xml must also be accepted. For http only .text and .txt are listed.
	 */
	public String[] getAcceptableNames() {
		return new String[] {"http://localhost/fred/bill/tom.text", // url
				"http://localhost/fred/bill/tom.txt", // url
				"file://tom/dick/harry/jane.text", // file
				"file://tom/dick/harry/jane.txt", // file
				"file://tom/dick/harry/jane.xml", // file
		};
	}

	/**
	 * Null, empty and bare extension words must be rejected, as must pdf, doc and gif names,
	 * whether http or file.
	 */
	public String[] getUnacceptableNames() {
		return new String[] {null, // null
				"", // empty
				"http://localhost/fred/bill/tom.pdf", // non text url
				"http://localhost/fred/bill/tom.doc", // non text url
				"http://localhost/fred/bill/tom.gif", // non text url
				"bufflgumptom", // just a jumble of letters
				"xml", // bad url (but uses .xml)
				"anpa", // bad url (but uses .anpa)
				"doc", // bad url (but uses .doc)
				"html", // bad url (but uses .html)
				"txt", // bad url (but uses .txt)
				"text", // bad url (but uses .text)
				"file://tom/dick/harry/jane.pdf", // non text file
				"file://tom/dick/harry/jane.doc", // non text file
				"file://tom/dick/harry/jane.gif", // non text file
		};
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class textLoaderTestClass;
}
