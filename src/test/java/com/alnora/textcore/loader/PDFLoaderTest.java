package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFLoaderTest extends AbstractLoaderTest {
	public PDFLoaderTest(String name) {
		super(name);
	}

	public Loader getLoader() {
		return new PDFLoader();
	}

	/**
	 * The Class is cached in pdfLoaderTestClass, so only the first suite() call looks it up by
	 * name.
	 */
	public static Test suite() {
		return new TestSuite(pdfLoaderTestClass == null ? (pdfLoaderTestClass = classForName(
				"com.alnora.textcore.loader.PDFLoaderTest")) : pdfLoaderTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * URL handlers must be enabled before a classpath: name can be opened. The example PDF must be
	 * on the test classpath.
	 */
	public String[] getLoadableNames() {
		LoaderFactory.enableURLHandlers();
		return new String[] {"classpath:/com/alnora/textcore/pdf/example/example1.pdf", };
	}

	/**
	 * Names must be accepted by their .pdf extension in either case, for http and file URLs alike.
	 */
	public String[] getAcceptableNames() {
		return new String[] {"http://localhost/fred/bill/tom.pdf", // url
				"http://localhost/fred/bill/tom.PDF", // url (upper case)
				"file://tom/dick/harry/jane.pdf", // file
				"file://tom/dick/harry/jane.PDF"
		// file (upper case)
		};
	}

	/**
	 * Null, empty and bare words must be rejected, even "pdf" itself, so a matching extension
	 * alone is not enough.
	 */
	public String[] getUnacceptableNames() {
		return new String[] {null, // null
				"", // empty
				"http://localhost/fred/bill/tom.text", // non pdf url
				"http://localhost/fred/bill/tom.xml", // non pdf url
				"http://localhost/fred/bill/tom.anpa", // non pdf url
				"http://localhost/fred/bill/tom.doc", // non pdf url
				"http://localhost/fred/bill/tom.html", // non pdf url
				"bufflgumptom", // just a jumble of letters
				"xml", // bad url (but uses .xml)
				"anpa", // bad url (but uses .anpa)
				"doc", // bad url (but uses .doc)
				"html", // bad url (but uses .html)
				"txt", // bad url (but uses .txt)
				"text", // bad url (but uses .text)
				"pdf", // bad url (but uses .pdf)
				"file://tom/dick/harry/jane.text", // non pdf file
				"file://tom/dick/harry/jane.xml", // non pdf file
				"file://tom/dick/harry/jane.anpa", // non pdf file
				"file://tom/dick/harry/jane.doc", // non pdf file
				"file://tom/dick/harry/jane.html", // non pdf file
		};
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class pdfLoaderTestClass;
}
