package com.alnora.cs.gui;

import junit.framework.TestCase;

/**
 * The page field of a document browser.
 */
public class DocumentBrowserTest extends TestCase
{
    public DocumentBrowserTest(String name)
    {
        super(name);
    }

    /**
     * A page entered while no document is shown changes nothing.
     */
    public void testJumpToPageWithoutDocument() throws Exception
    {
        DocumentBrowser browser = new SummaryDocumentBrowser(new GUIModel());
        browser.jumpToPage("3");
        browser.jumpToPage("next");
        assertNull(browser.mDocument);
    }
}
