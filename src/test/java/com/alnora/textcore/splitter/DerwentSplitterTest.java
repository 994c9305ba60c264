/*
 * Runs every ContextSplitterTest test, including the inherited handler tests, against a
 * DerwentSplitter, and adds an end-to-end check of record splitting.
 */
package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.MimeHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** TestCase for DerwentSplitter. */
public class DerwentSplitterTest extends ContextSplitterTest {

    public MimeHandler getMimeHandler() {
        return new DerwentSplitter();
    }

    public DerwentSplitterTest(String name) {
        super(name);
    }

    /** A file of two records, each ended by a // line, splits into one page per record. */
    public void testSplitRecords() throws Exception {
        // The ".dwt" suffix matters because SplitterEngine picks a splitter from the type it
        // guesses from the URL name.
        File file = File.createTempFile("two", ".dwt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("TI  First title\n//\nTI  Second title\nAB  Nails\n//\n".getBytes());
        out.close();
        // Splitting on "//" gives "TI  First title\n", then "\nTI  Second title\nAB  Nails\n",
        // then a trailing "\n". That last segment is blank and is skipped, so exactly 2 pages
        // result.
        List pages = SplitterEngine.getInstance().split
            (DocumentFactory.getDocument(file.toURI().toURL()));
        Assert.assertEquals(2, pages.size());
        // Checks the extracted text of the second page, at index 1, which is the record holding
        // the abstract line.
        Assert.assertEquals("{*=Nails Second title}", DocumentFactory.getExtractor("TextField")
                            .extract((Document) pages.get(1)).toString());
    }

    public static Test suite() {
        return new TestSuite(DerwentSplitterTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
