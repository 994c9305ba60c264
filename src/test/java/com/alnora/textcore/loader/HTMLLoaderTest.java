/*
 * Tests HTMLLoader through the shared AbstractLoaderTest hooks and through testContent, which
 * loads each sample page, gathers all text under the document element and compares it, trimmed,
 * with the expected string at the same index. Subclasses reuse every test by overriding getLoader.
 */
package com.alnora.textcore.loader;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class HTMLLoaderTest extends AbstractLoaderTest
{
	public HTMLLoaderTest(String name)
	{
		super(name);
	}

	public Loader getLoader()
	{
		return new HTMLLoader();
	}

	public static Test suite()
	{
		return new TestSuite(HTMLLoaderTest.class);
	}

	public static void main (String[] args)
	{
		TestRunner.run(suite());
	}

	public String[] getLoadableNames()
	{
		LoaderFactory.enableURLHandlers();
		return new String[] {
				"classpath:/com/alnora/util/contentTestFiles/example1.html",
				"classpath:/com/alnora/util/contentTestFiles/example2.html",
				"classpath:/com/alnora/util/contentTestFiles/example3.html"
		};
	}

	/**
	 * Index-aligned with getLoadableNames: example1.html must yield no text and the other two the
	 * given strings.
	 */
	public String[] getLoadableContent()
	{
		return new String[] {
				"",
				"hello, world",
				"hello world"
		};
	}

	public String[] getAcceptableNames()
	{
		return new String[] {"http://localhost/fred/bill/tom.html", "file://tom/dick/harry/jane.html"};
	}

	public String[] getUnacceptableNames()
	{
		return new String[] {
			null, "", "http://localhost/fred/bill/tom.xml",
			"http://localhost/fred/bill/tom.anpa",
			"http://localhost/fred/bill/tom.doc",
			"http://localhost/fred/bill/tom.text",
			"http://localhost/fred/bill/tom.txt",
			"bufflgumptom", "xml", "anpa", "doc", "html", "txt", "text",
			"file://tom/dick/harry/jane.xml", "file://tom/dick/harry/jane.anpa",
			"file://tom/dick/harry/jane.doc", "file://tom/dick/harry/jane.text",
			"file://tom/dick/harry/jane.txt"
		};
	}

	//this test isn't in AbstractLoaderTest because we know exactly
	//what will be loaded in this case, and the same test
	//is valid for both HTMLLoader and FastHTMLLoader.
	public void testContent()
		throws Exception
	{
		getLoader();
		String[] urls = getLoadableNames();
		String[] contents = getLoadableContent();
		// Unequal array lengths would misalign each URL with its expected text.
		assertEquals(urls.length, contents.length);
		for (int i = 0; i < urls.length; i++) {
			URL u = new URL(urls[i]);
			Document ret = super.mLoader.load(u);
			assertNotNull(ret);
			StringBuffer sb = new StringBuffer();
			getText(ret.getDocumentElement(), sb);
			// getText adds a space after each text node, so trimming drops only the final one;
			// nodes "hello" and "world" give "hello world ".
			assertEquals(contents[i], sb.toString().trim());
		}
	}

	/**
	 * Walks child nodes depth-first in document order; Text nodes, which include CDATA sections,
	 * are collected, and other node kinds such as comments are skipped.
	 */
	private void getText(Element ele, StringBuffer sb)
	{
		NodeList nl = ele.getChildNodes();
		Node n = null;
		for (int i = 0; i < nl.getLength(); i++) {
			n = nl.item(i);
			if (n instanceof Text) {
				sb.append(n.getNodeValue()).append(" ");
			} else if (n instanceof Element) {
				getText((Element) n, sb);
			}
		}
	}
}
