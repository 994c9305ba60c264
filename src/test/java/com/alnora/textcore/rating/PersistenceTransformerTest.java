/*
 * Tests PersistenceTransformer on a ratings file with three categories and two rated documents
 * given by file: URLs. setUp writes the file fresh before each test and tearDown deletes it.
 */
package com.alnora.textcore.rating;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PersistenceTransformerTest extends TestCase {

    private File ratingsFile;

    public PersistenceTransformerTest ( String name ) {
        super(name);
    }

    public static Test suite ( ) {
        return new TestSuite(PersistenceTransformerTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public void setUp() throws Exception {
        ratingsFile = File.createTempFile("xml","test");
        PrintWriter out = new PrintWriter ( new FileOutputStream ( ratingsFile));
        // The second rating splits its weight 0.8 and 0.2 over two categories, so one document is
        // rated in several categories.
        out.println(
                    "<?xml version=\"1.0\"?>\n"
                    + "<ratings version=\"" + DefaultRatings.VERSION + "\">\n"
                    + "  <categories>\n"
                    + "    <category name=\"positive\"/>\n"
                    +"    <category name=\"neutral\"/>\n"
                    + "    <category name=\"negative\"/>\n"
                    + "  </categories>\n"
                    + "  <rating document=\"file:/somewhere/somedoc1.xml\">\n"
                    + "    <strength category=\"negative\"/>\n"
                    + "  </rating>\n"
                    + "  <rating document=\"file:/somewhere/somedoc2.xml\">\n"
                    + "    <strength category=\"positive\" weight=\"0.8\"/>\n"
                    + "    <strength category=\"neutral\" weight=\"0.2\"/>\n"
                    + "  </rating>\n"
                    + "</ratings>\n");
        out.close();
    }

    public void tearDown ( ) {
        ratingsFile.delete();
        ratingsFile = null;
    }

    /**
     * Any read or parse failure turns into a test failure. The return of null only satisfies the
     * compiler, because fail throws.
     */
    private Ratings readTestRatings ( ) {
        try {
            return new DefaultRatingsReader ( false ).read ( ratingsFile.toURL ().toString ());
        } catch ( Exception ex ) {
            ex.printStackTrace ();
            fail ( "failed to read/parse ratings file: " + ex );
            return null;
        }
    }

    /**
     * transform returns its argument, and it only logs persist failures that are IOExceptions. The
     * equality check therefore passes unless some other exception escapes.
     */
    public void testTransform() {
        Ratings r = readTestRatings();
        Assert.assertEquals(r, new PersistenceTransformer().transform(r));
    }

}
