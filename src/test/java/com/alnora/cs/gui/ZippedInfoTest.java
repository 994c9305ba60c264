/*
 * Builds a .ratz zip by hand holding a ratings.xml entry and a .html/ratings.props entry, then
 * adds an HTML info page to it twice through ZippedInfo.include. After the first call, ratings.xml
 * must keep its uncompressed size and a .html/index.html entry must exist. After the second call
 * that entry must hold the new page text and ratings.props must still be there. The archive name
 * contains a plus sign, and the checks open that exact file.
 */
package com.alnora.cs.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

/**
 * Info pages are added to a .ratz archive whose name holds a plus sign; its deflated
 * ratings entry is copied over unchanged.
 */
public class ZippedInfoTest extends TestCase
{
    public ZippedInfoTest(String name)
    {
        super(name);
    }

    public void testIncludeIntoArchiveNamedWithPlus() throws Exception
    {
        File dir = new File(System.getProperty("user.home"), "zippedInfo");
        File pages = new File(dir, "pages");
        pages.mkdirs();
        FileWriter w = new FileWriter(new File(pages, "page.html"));
        w.write("<html><body>About these ratings</body></html>");
        w.close();

        File ratz = new File(dir, "cars+cards.ratz");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ratz));
        out.putNextEntry(new ZipEntry("ratings.xml"));
        // Fifty copies of this blank-padded text deflate to far fewer bytes than 50 * text.length,
        // so the getSize check tells the uncompressed size apart from the compressed one.
        byte[] text = "<ratings version=\"0.1\">           </ratings>".getBytes("UTF-8");
        for (int i = 0; i < 50; i++)
            out.write(text);
        // An extra file in the .html folder, used to check that adding the page keeps the other
        // entries there.
        out.putNextEntry(new ZipEntry(".html/ratings.props"));
        out.write("useChecksum=false\n".getBytes("UTF-8"));
        out.close();

        ZippedInfo.include(ratz.toURI().toURL(), new File(pages, "page.html").toURI().toURL());

        ZipFile zip = new ZipFile(ratz);
        try {
            assertNotNull(zip.getEntry("ratings.xml"));
            assertEquals(50 * text.length, zip.getEntry("ratings.xml").getSize());
            assertNotNull(zip.getEntry(".html/index.html"));
        } finally {
            zip.close();
        }

        // A second include replaces the info page.
        w = new FileWriter(new File(pages, "page.html"));
        // A single line, so one readLine returns the whole new page.
        w.write("New notes");
        w.close();
        ZippedInfo.include(ratz.toURI().toURL(), new File(pages, "page.html").toURI().toURL());
        zip = new ZipFile(ratz);
        try {
            java.io.InputStream in = zip.getInputStream(zip.getEntry(".html/index.html"));
            assertEquals("New notes", new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8")).readLine());
            in.close();
            assertNotNull(zip.getEntry(".html/ratings.props"));
        } finally {
            zip.close();
        }
    }
}
