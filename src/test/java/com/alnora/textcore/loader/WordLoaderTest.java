package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class WordLoaderTest extends AbstractLoaderTest {
	public WordLoaderTest(String name) {
		super(name);
	}

	public Loader getLoader() {
		return new WordLoader();
	}

	public static Test suite() {
		return new TestSuite(wordLoaderTestClass == null ? (wordLoaderTestClass = classForName(
				"com.alnora.textcore.loader.WordLoaderTest")) : wordLoaderTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * URL handlers must be enabled before the classpath: name can be opened.
	 */
	public String[] getLoadableNames() {
		LoaderFactory.enableURLHandlers();
		return new String[] {"classpath:/com/alnora/textcore/word/examples/text.doc", };
	}

	/**
	 * The extension must match regardless of case, as "DOC" and "Doc" show.
	 */
	public String[] getAcceptableNames() {
		return new String[] {"http://localhost/fred/bill/tom.doc", // url
				"http://localhost/fred/bill/tom.DOC", // url (upper case)
				"file://tom/dick/harry/jane.doc", // file
				"file://tom/dick/harry/jane.Doc"
		// file (mixed case)
		};
	}

	/**
	 * Null, empty and bare words, even "doc" itself, must be rejected, as must names with other
	 * extensions.
	 */
	public String[] getUnacceptableNames() {
		return new String[] {null, // null
				"", // empty
				"http://localhost/fred/bill/tom.text", // non word url
				"http://localhost/fred/bill/tom.xml", // non word url
				"http://localhost/fred/bill/tom.anpa", // non word url
				"http://localhost/fred/bill/tom.pdf", // non word url
				"http://localhost/fred/bill/tom.html", // non word url
				"bufflgumptom", // just a jumble of letters
				"xml", // bad url (but uses .xml)
				"anpa", // bad url (but uses .anpa)
				"doc", // bad url (but uses .doc)
				"html", // bad url (but uses .html)
				"txt", // bad url (but uses .txt)
				"text", // bad url (but uses .text)
				"pdf", // bad url (but uses .pdf)
				"file://tom/dick/harry/jane.text", // non word file
				"file://tom/dick/harry/jane.xml", // non word file
				"file://tom/dick/harry/jane.anpa", // non word file
				"file://tom/dick/harry/jane.pdf", // non word file
				"file://tom/dick/harry/jane.html", // non word file
		};
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class wordLoaderTestClass;
}
