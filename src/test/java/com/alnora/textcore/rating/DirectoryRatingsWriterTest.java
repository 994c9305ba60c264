/*
 * JUnit tests for DirectoryRatingsWriter. setUp gives each test a fresh, empty temp directory as
 * the root, and tearDown deletes it with everything inside. The two layout tests store a document
 * in the "Transient" document store and write a small XML ratings file that rates it. They read
 * that file back through DefaultRatingsReader and write the result into the root. They then check
 * which directories and files appear.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DirectoryRatingsWriterTest extends TestCase {
    private File tempDir = null;

    /**
     * createTempFile reserves a unique name; deleting that file and then calling mkdir turns the
     * name into a directory, and setUp throws if mkdir fails.
     */
    public void setUp() throws Exception {
        tempDir = File.createTempFile("drwtest","");
        tempDir.delete();
        if (!tempDir.mkdir()) {
            throw new IOException("Directory creation failed");
        }
    }

    public void tearDown() throws IOException {
        FileUtils.deleteAll(tempDir);
        tempDir = null;
    }

    /**
     * Passing null ratings is enough here, because the stream write throws before it looks at its
     * argument; reaching fail means it did not throw.
     */
    public void testWriteOS() {
        try {
            new DirectoryRatingsWriter().write(System.out,null);
            Assert.fail("Permitted write to stream, strange");
        } catch (IOException e) {
        }
    }

    public void testWrite() throws Exception {
        // With null ratings the root must stay empty.
        new DirectoryRatingsWriter().write(tempDir.toString(),null);
        Assert.assertEquals(0,tempDir.listFiles().length);
    }

    public void testWrite2() throws Exception {
        // The stored bytes give the document a URL with content that the writer can copy.
        Document document = DocumentFactory.getDocumentStore("Transient").putDocument("testdoc".getBytes(),null,null);
        File xmlf = File.createTempFile("xml","test");
        try {
            PrintWriter out = new PrintWriter(new FileOutputStream(xmlf));
            // The strength has no weight; the assertions below expect the reader to give it a
            // positive strength, so the document lands in "negative".
            out.println(
                        "<?xml version=\"1.0\"?>\n"
                        + "<ratings version=\"" + DefaultRatings.VERSION + "\">\n"
                        + "  <categories>\n"
                        + "    <category name=\"negative\"/>\n"
                        + "  </categories>\n"
                        + "  <rating document=\"" + document.getURL() + "\">\n"
                        + "    <strength category=\"negative\"/>\n"
                        + "  </rating>\n"
                        + "</ratings>\n");
            out.close();
            Ratings r = new DefaultRatingsReader(false).read(xmlf.toURL().toString());
            new DirectoryRatingsWriter().write(tempDir.toString(),r);
            // The expected layout is root/negative/, holding exactly one copied file.
            Assert.assertEquals(1,tempDir.listFiles().length);
            Assert.assertEquals(1,tempDir.listFiles()[0].listFiles().length);
            Assert.assertEquals("negative",tempDir.listFiles()[0].getName());
        } finally {
            // Only the XML file is removed here; the writer's output is removed in tearDown.
            xmlf.delete();
        }
    }

    public void testWrite3() throws Exception {
        Document document = DocumentFactory.getDocumentStore("Transient").putDocument("testdoc".getBytes(),null,null);
        File xmlf = File.createTempFile("xml","test");
        try {
            PrintWriter out = new PrintWriter(new FileOutputStream(xmlf));
            // The category name contains '/', so the writer should nest the copy two levels deep.
            out.println(
                        "<?xml version=\"1.0\"?>\n"
                        + "<ratings version=\"" + DefaultRatings.VERSION + "\">\n"
                        + "  <categories>\n"
                        + "    <category name=\"negative/test\"/>\n"
                        + "  </categories>\n"
                        + "  <raters>\n"
                        + "    <rater name=\"testrater\"/>\n"
                        + "  </raters>\n"
                        + "  <rating rater=\"testrater\" document=\"" + document.getURL() + "\">\n"
                        + "    <strength category=\"negative/test\"/>\n"
                        + "  </rating>\n"
                        + "</ratings>\n");
            out.close();
            Ratings r = new DefaultRatingsReader(false).read(xmlf.toURL().toString());
            new DirectoryRatingsWriter().write(tempDir.toString(),r);
            Assert.assertEquals(1,tempDir.listFiles().length);
            Assert.assertEquals(1,tempDir.listFiles()[0].listFiles().length);
            // Three levels: the root holds negative, negative holds test, and test holds the
            // single copied file.
            Assert.assertEquals(1,tempDir.listFiles()[0].listFiles()[0].listFiles().length);
            Assert.assertEquals("negative",tempDir.listFiles()[0].getName());
            Assert.assertEquals("test",tempDir.listFiles()[0].listFiles()[0].getName());
        } finally {
            xmlf.delete();
        }
    }


    public static Test suite ( ) {
       return new TestSuite ( DirectoryRatingsWriterTest. class );
    }

    public DirectoryRatingsWriterTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
