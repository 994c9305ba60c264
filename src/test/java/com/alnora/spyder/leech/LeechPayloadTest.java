/*
 * Walks a LeechPayload through its accessors, checking the defaults a new payload starts with and
 * that each setter's value reads back.
 */
package com.alnora.spyder.leech;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * 
 * <p>Title: LeechPayloadTest</p>
 * <p>Description: Leecher Payload Test Suite</p>
 */
public class LeechPayloadTest extends TestCase {
	public LeechPayloadTest(String testName) {
		super(testName);
	}

	public static Test suite() {
		return new TestSuite(LeechPayloadTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	public void testPayload() throws MalformedURLException {
		URL url = new URL("http://www.sample-site.example");
		Document document = DocumentFactory.getDocument(url);
		Map map = new HashMap();
		int timeout = 10;
		LeechPayload p = new LeechPayload(document, map, timeout);
		Assert.assertEquals(url, p.getURL());
		Assert.assertEquals(timeout, p.getTimeout());
		Assert.assertEquals(map, p.getMetaData());
		// The thread comes from LeechRequest and is null until set.
		Assert.assertEquals(null, p.getThread());
		p.setThread(Thread.currentThread());
		Assert.assertEquals(Thread.currentThread(), p.getThread());
		Assert.assertEquals(0, p.getStatus());
		p.setStatus(-1);
		Assert.assertEquals(-1, p.getStatus());
		Assert.assertEquals(null, p.getContent());
		// With no content, getContentAsString returns null before looking at any charset.
		Assert.assertEquals(null, p.getContentAsString());
		p.setContent("TEST".getBytes());
		Assert.assertEquals(4, p.getContent().length);
		// No content type is set yet, and four bytes are too few for the charset scan: its limit
		// is min(1024, 4) - 1 = 3 and it starts at index 7. So ISO-8859-1 decodes "TEST".
		Assert.assertEquals("TEST", p.getContentAsString());
		Assert.assertEquals(null, p.getStatusMessage());
		p.setStatusMessage("10/10");
		Assert.assertEquals("10/10", p.getStatusMessage());
		Assert.assertEquals(null, p.getContentType());
		p.setContentType("text/plain");
		Assert.assertEquals("text/plain", p.getContentType());
		// Start and end times stay 0 until set, and setting one leaves the other unchanged.
		Assert.assertEquals(0, p.getStartTime());
		Assert.assertEquals(0, p.getEndTime());
		p.setStartTime(100);
		Assert.assertEquals(100, p.getStartTime());
		Assert.assertEquals(0, p.getEndTime());
		p.setEndTime(200);
		Assert.assertEquals(100, p.getStartTime());
		Assert.assertEquals(200, p.getEndTime());
	}

}
