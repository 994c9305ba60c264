package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;

import java.net.URL;

import junit.framework.TestCase;

/**
 * Searching document URLs.
 */
public class DocumentSearcherTest extends TestCase
{
    public DocumentSearcherTest(String name)
    {
        super(name);
    }

    /**
     * A URL with a percent sign that starts no escape is searched as it is written.
     */
    public void testURLWithPlainPercent() throws Exception
    {
        Document doc = DocumentFactory.getDocument(new URL("http://localhost/sale/50%off.html"));
        DocumentSearcher searcher = new DocumentSearcher();
        searcher.setSearchBody(false);
        Document[] found = searcher.getDocuments(new Document[] { doc }, "50%off");
        assertEquals(1, found.length);
        assertSame(doc, found[0]);
        assertEquals(100.0f, searcher.getProgress(), 0.0f);
    }
}
