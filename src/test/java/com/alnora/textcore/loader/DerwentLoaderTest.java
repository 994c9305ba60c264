/*
 * Tests DerwentLoader through the shared AbstractLoaderTest hooks (getLoader and the loadable,
 * acceptable and unacceptable name lists) and through two end-to-end tests. Each of those loads a
 * sample .dwt file from the classpath with DocumentFactory, runs the "TextField" extractor over
 * the result, joins every extracted value and checks that known field values appear in it.
 */
package com.alnora.textcore.loader;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * @see com.alnora.textcore.loader.DerwentLoader
 */
public class DerwentLoaderTest extends AbstractLoaderTest
{
	public DerwentLoaderTest(String name)
	{
		super(name);
	}

	public Loader getLoader()
	{
		return new DerwentLoader();
	}

	public static Test suite()
	{
		return new TestSuite(DerwentLoaderTest.class);
	}

	public static void main (String[] args)
	{
		TestRunner.run(suite());
	}

	public void testDocumentMadeByDerwentLoader()
		throws Exception
	{
		String uri = "classpath:/com/alnora/util/contentTestFiles/example.dwt";
		URL url = new URL(uri);
		Document doc = DocumentFactory.getDocument(url);

		// The extractor's result is treated as a map of string keys to string values; an empty map
		// fails the next assertion.
		Map extractedData = (Map)DocumentFactory.getExtractor("TextField").extract(doc);
		Iterator iter = extractedData.keySet().iterator();
		assertTrue(iter.hasNext());
		StringBuffer sb = new StringBuffer();
		// Values are joined with no separator in map iteration order, so the checks below test
		// only presence with indexOf, never position.
		while (iter.hasNext()) {
			String extraction = (String) extractedData.get((String) iter.next());
			assertNotNull(extraction);
			sb.append(extraction);
		}
		String content = sb.toString();

		assertTrue(content != null);
		//check some fields

		assertTrue(content.indexOf("06-AUG-1980") != -1);
		assertTrue(content.indexOf("Schaller") != -1);
		assertTrue(content.indexOf("DNA coding") != -1);
		assertTrue(content.indexOf("pBR322") != -1);
		assertTrue(content.indexOf("atggacattg") != -1);
		assertTrue(content.indexOf("14-OCT-1992") != -1);
		assertTrue(content.indexOf("EP13828-A") != -1);
	}

	/**
	 * Repeats the same checks on example3.dwt, so that file must carry the same field values as
	 * example.dwt.
	 */
	public void testDocumentMadeByDerwentLoader3()
		throws Exception
	{
		String uri = "classpath:/com/alnora/util/contentTestFiles/example3.dwt";
		URL url = new URL(uri);
		Document doc = DocumentFactory.getDocument(url);

		Map extractedData = (Map)DocumentFactory.getExtractor("TextField").extract(doc);
		Iterator iter = extractedData.keySet().iterator();
		assertTrue(iter.hasNext());
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			String extraction = (String) extractedData.get((String) iter.next());
			assertNotNull(extraction);
			sb.append(extraction);
		}
		String content = sb.toString();

		assertTrue(content != null);
		//check some fields

		assertTrue(content.indexOf("06-AUG-1980") != -1);
		assertTrue(content.indexOf("Schaller") != -1);
		assertTrue(content.indexOf("DNA coding") != -1);
		assertTrue(content.indexOf("pBR322") != -1);
		assertTrue(content.indexOf("atggacattg") != -1);
		assertTrue(content.indexOf("14-OCT-1992") != -1);
		assertTrue(content.indexOf("EP13828-A") != -1);
	}

	public String[] getLoadableNames()
	{
		// Registers the URL handlers first, since a classpath: URL can only be parsed once its
		// scheme is handled.
		LoaderFactory.enableURLHandlers();
		return new String[] {"classpath:/com/alnora/util/contentTestFiles/example.dwt"};
	}

	public String[] getAcceptableNames()
	{
		// Both http and file URLs ending in .dwt must be accepted.
		return new String[] {"http://localhost/fred/bill/tom.dwt", "file://tom/dick/harry/jane.dwt"};
	}

	public String[] getUnacceptableNames()
	{
		// Null, the empty string, URLs with any other extension and bare format words must all be
		// rejected.
		return new String[] {
			null, "", "http://localhost/fred/bill/tom.xml",
			"http://localhost/fred/bill/tom.text",
			"http://localhost/fred/bill/tom.txt",
			"http://localhost/fred/bill/tom.doc",
			"http://localhost/fred/bill/tom.html",
			"bufflgumptom", "xml", "anpa", "doc", "html", "txt", "text",
			"file://tom/dick/harry/jane.text",
			"file://tom/dick/harry/jane.txt", "file://tom/dick/harry/jane.xml",
			"file://tom/dick/harry/jane.doc", "file://tom/dick/harry/jane.html"
		};
	}
}
