package com.alnora.textcore.loader;

import java.io.ByteArrayInputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** TestCase for CSVLoader. */
public class CSVLoaderTest extends TestCase {

    /** The header line is skipped; a line not ending in a comma keeps its last field. */
    public void testFields() throws Exception {
        Document document = new CSVLoader().load
            (new ByteArrayInputStream("h1,h2\nx1,y1\nx2,y2,\n".getBytes()));
        NodeList fields = document.getDocumentElement().getChildNodes();
        Assert.assertEquals(4, fields.getLength());
        Assert.assertEquals("y1", fields.item(1).getFirstChild().getNodeValue());
        Assert.assertEquals("y2", fields.item(3).getFirstChild().getNodeValue());
    }
}
