/*
 * Exercises LeechPage.getContent on its failure and fallback paths: a null payload, a protocol
 * HTTPClient rejects, an unreachable address, and a classpath: URL read through the JVM's
 * handlers. Fetch failures are expected to show up in the payload's status rather than as
 * exceptions.
 */
package com.alnora.spyder.leech;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.loader.LoaderFactory;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * <p>Title: LeechPageTest</p>
 * <p>Description: Leecher Page Test Suite</p>
 */
public class LeechPageTest extends TestCase {
	
	static {
		// Runs once at class load, before any test builds a URL; the classpath: URL in
		// testJavaColon needs a handler for that scheme, since java.net.URL rejects unknown
		// protocols.
		LoaderFactory.enableURLHandlers();
	}

    public void testNull() {
        try {
            LeechPage.getContent(null);
            Assert.fail("Accepted bad protocol");
        } catch (IllegalArgumentException e) {
            // passed
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    public void testNoSuchProtocol() {
        try {
            // HTTPClient does not handle mailto, so the JVM fallback runs; the test expects it to
            // record a nonzero status and no content.
            Document doc = DocumentFactory.getDocument(new URL("mailto:nobody@127.0.0.1"));
            LeechPayload p = new LeechPayload(doc, null, 100);
            LeechPage.getContent(p);
            Assert.assertTrue(p.getContent() == null);
            Assert.assertTrue(p.getStatus() != 0);
        } catch (LeechCheckedException e) {
            Assert.fail("Exception");
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    public void testNoSuchAddress() {
        try {
            // Port 1 on loopback with a 100 ms timeout should refuse or time out, which getContent
            // records as a nonzero status instead of throwing.
            Document doc = DocumentFactory.getDocument(new URL("http://127.0.0.1:1/"));
            LeechPayload p = new LeechPayload(doc, null, 100);
            LeechPage.getContent(p);
            Assert.assertTrue(p.getContent() == null);
            Assert.assertTrue(p.getStatus() != 0);
        } catch (LeechCheckedException e) {
            Assert.fail("Exception");
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    public void testJavaColon() {
        try {
            Document doc = DocumentFactory.getDocument(new URL("classpath:com/alnora/spyder/leech/LeechPageTest.class"));
            LeechPayload p = new LeechPayload(doc, null, 10000);
            LeechPage.getContent(p);
            byte[] data = p.getContent();
            Assert.assertTrue(data.length > 100);
            // The first four bytes must be the class file magic number 0xCAFEBABE, showing the raw
            // bytes were read unchanged.
            Assert.assertEquals((byte)0xCA, data[0]);
            Assert.assertEquals((byte)0xFE, data[1]);
            Assert.assertEquals((byte)0xBA, data[2]);
            Assert.assertEquals((byte)0xBE, data[3]);
        } catch (LeechCheckedException e) {
            Assert.fail("Did not leech classpath: type URL");
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    public LeechPageTest(String testName) {
        super(testName);
    }

    public static Test suite() {
        return new TestSuite(LeechPageTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
