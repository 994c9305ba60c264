package com.alnora.util.net.random;

import com.alnora.util.net.IOUtils;
import com.alnora.util.net.NetUtils;
import com.alnora.util.xml.XMLProtect;

import java.io.IOException;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * random:N?seed=S gives an XML document with N generated characters, the same for the same seed.
 */
public class RandomDocumentURLConnectionTest extends TestCase {

    public RandomDocumentURLConnectionTest(String name) {
        super(name);
    }

    private static String read(String url) throws IOException {
        return IOUtils.copyInput(new URL(url).openStream());
    }

    public void testSeededDocument() throws IOException {
        NetUtils.enableURLHandlers();
        String doc = read("random:300?seed=7");
        assertTrue(doc, doc.startsWith("<?xml version=\"1.0\"?>\n<body>") && doc.endsWith("\n</body>"));
        String body = doc.substring(doc.indexOf("<body>") + 6, doc.lastIndexOf("\n</body>"));
        assertEquals(300, XMLProtect.replaceSpecials(body).length());
        assertEquals(doc, read("random:300?seed=7"));
        assertFalse(doc.equals(read("random:300?seed=8")));
    }

    public static Test suite() {
        return new TestSuite(RandomDocumentURLConnectionTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
