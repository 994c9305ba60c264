/*
 * Checks how DefaultRatingsReader parses ratings XML: category lists, rated and unrated documents,
 * the old category separator, and categories supplied before reading. setUp writes a throwaway DTD
 * and two sample documents to temp files, each pointing at the DTD through its file URL, and
 * tearDown deletes them. Several tests write their own temp document and delete it in a finally
 * block. Most reads go through a URL string, and one also reads from an InputStream. The failure
 * cases expect DocumentParseException specifically.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.util.DocumentParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DefaultRatingsReaderTest extends TestCase
{
    public DefaultRatingsReaderTest(String testName)
    {
        super(testName);
    }

    public static Test suite()
    {
        // Collects every public test method of this class by reflection, as JUnit 3 does for
        // TestSuite(Class).
        return new TestSuite(DefaultRatingsReaderTest.class);
    }

    public static void main(String args[])
    {
        // Lets the tests run from the command line with the text runner.
        junit.textui.TestRunner.run(suite());
    }

    /**
     * Paths of the temp files; assigned in setUp and cleared in tearDown.
     */
    private File dtdFile = null;
    private File ratingsFile = null;
    private File noMultilabelFile = null;

    /**
     * JUnit calls this before each test method, so every test starts with freshly written files.
     */
    public void setUp()
    {
        try {
            // The DTD goes in a temp file so the sample documents can reference it by a file URL.
            dtdFile = File.createTempFile("dtd","test");
            PrintWriter pw = new PrintWriter(new FileOutputStream(dtdFile));
            pw.println("<!ELEMENT ratings (categories,rating*)>\n" +
                       "<!ATTLIST ratings\n" +
                       "  version CDATA #REQUIRED\n" +
                       ">\n" +
                       "<!ELEMENT categories (category+)>\n" +
                       "<!ELEMENT category EMPTY>\n" +
                       "<!ATTLIST category\n" +
                       "  name CDATA #REQUIRED\n" +
                       ">" +
                       "<!ELEMENT rating (strength*)>\n" +
                       "<!ATTLIST rating\n" +
                       "  document CDATA #REQUIRED\n" +
                       ">\n" +
                       "<!ELEMENT strength EMPTY>\n" +
                       "<!ATTLIST strength\n" +
                       "  category CDATA #REQUIRED\n" +
                       "  weight CDATA #IMPLIED\n" +
                       ">\n");
            pw.close();

            // Sample with three categories, two unrated documents (somedoc2 and somedoc3) and two
            // rating elements that both name somedoc1, so no document is both rated and unrated.
            ratingsFile = File.createTempFile("xml","test");
            pw = new PrintWriter(new FileOutputStream(ratingsFile));
            pw.println("<?xml version=\"1.0\"?>\n" +
                       "<!DOCTYPE ratings SYSTEM \"" + dtdFile.toURL() + "\">\n" +
                       "\n" +
                       "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                       "  <categories>\n" +
                       "    <category name=\"positive\"/>\n" +
                       "    <category name=\"neutral\"/>\n" +
                       "    <category name=\"negative\"/>\n" +
                       "  </categories>\n" +
                       "  <unrated  document=\"file:/somewhere/somedoc2.xml\" />\n " +
                       "<unrated  document=\"file:/somewhere/somedoc3.xml\" />\n " +
                       "<rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                       "    <strength category=\"negative\"/>\n" +
                       "  </rating>\n" +
                       "  <rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                       "    <strength category=\"positive\" weight=\"0.8\"/>\n" +
                       "    <strength category=\"neutral\" weight=\"0.2\"/>\n" +
                       "  </rating>\n" +
                       "</ratings>\n");
            pw.close();

            // Same categories and ratings, but with multilabel set to false on categories and no
            // unrated entries; test2 reads it with each reader flag.
            noMultilabelFile = File.createTempFile("xml", "test");
            pw = new PrintWriter(new FileOutputStream(noMultilabelFile));
            pw.println("<?xml version=\"1.0\"?>\n" +
                       "<!DOCTYPE ratings SYSTEM \"" + dtdFile.toURL() + "\">\n" +
                       "\n" +
                       "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                       "  <categories multilabel=\"false\">\n" +
                       "    <category name=\"positive\"/>\n" +
                       "    <category name=\"neutral\"/>\n" +
                       "    <category name=\"negative\"/>\n" +
                       "  </categories>\n" +
                       "  <rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                       "    <strength category=\"negative\"/>\n" +
                       "  </rating>\n" +
                       "  <rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                       "    <strength category=\"positive\" weight=\"0.8\"/>\n" +
                       "    <strength category=\"neutral\" weight=\"0.2\"/>\n" +
                       "  </rating>\n" +
                       "</ratings>\n");

            pw.close();
        } catch (IOException ie) {
            System.err.println("IO Exception: " + ie);
            // Turns an I/O failure during setup into a test failure after printing the cause.
            assertTrue(false);
        }
    }

    public void tearDown()
    {
        // Deletes the three temp files from setUp; the null assignments drop the references
        // between tests.
        dtdFile.delete();
        ratingsFile.delete();
        noMultilabelFile.delete();
        dtdFile = null;
        ratingsFile = null;
        noMultilabelFile = null;
    }

    /**
     * A version 0.0 file names its category with a dot, and the reader must expose that name with
     * a slash instead, so reading old files converts the separator.
     */
    public void testOldCategorySeparator() throws Exception
    {
        File ratingsFile = File.createTempFile("xml","test");
        PrintWriter pw = new PrintWriter(new FileOutputStream(ratingsFile));
        pw.println("<?xml version=\"1.0\"?>\n" +
                   "<!DOCTYPE ratings SYSTEM \"" + dtdFile.toURL() + "\">\n" +
                   "\n" +
                   "<ratings version=\"0.0\">\n" +
                   "  <categories>\n" +
                   "    <category name=\"hierarchical.category\"/>\n" +
                   "   </categories>\n" +
                   "  <unrated  document=\"file:/somewhere/somedoc1.xml\" />\n " +
                   "<rating document=\"file:/somewhere/somedoc2.xml\">\n" +
                   "    <strength category=\"hierarchical.category\"/>\n" +
                   "  </rating>\n" +
                   "</ratings>\n");
        pw.close();

        RatingsReader reader = new DefaultRatingsReader();
        try {
            // The DOCTYPE inside this file resolves to the DTD written in setUp.
            Ratings ratings = reader.read(ratingsFile.toURL().toString());
            // Both checks are needed: the slash form must be present and the dotted form gone, not
            // merely added alongside it.
            assertTrue(!ratings.getCategories().contains("hierarchical.category"));
            assertTrue(ratings.getCategories().contains("hierarchical/category"));
        } finally {
            if (ratingsFile != null) {
                ratingsFile.delete();
            }
        }
    }

    /**
     * somedoc1 appears both as unrated and as rated, which the reader must reject with
     * DocumentParseException; any other exception fails the test.
     */
    public void testRatedAndUnrated() throws Exception
    {
        File ratingsFile = File.createTempFile("xml","test");
        PrintWriter pw = new PrintWriter(new FileOutputStream(ratingsFile));
        pw.println("<?xml version=\"1.0\"?>\n" +
                   "<!DOCTYPE ratings SYSTEM \"" + dtdFile.toURL() + "\">\n" +
                   "\n" +
                   "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                   "  <categories>\n" +
                   "    <category name=\"positive\"/>\n" +
                   "    <category name=\"neutral\"/>\n" +
                   "    <category name=\"negative\"/>\n" +
                   "  </categories>\n" +
                   "  <unrated  document=\"file:/somewhere/somedoc1.xml\" />\n " +
                   "<unrated  document=\"file:/somewhere/somedoc3.xml\" />\n " +
                   "<rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                   "    <strength category=\"negative\"/>\n" +
                   "  </rating>\n" +
                   "  <rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                   "    <strength category=\"positive\" weight=\"0.8\"/>\n" +
                   "    <strength category=\"neutral\" weight=\"0.2\"/>\n" +
                   "  </rating>\n" +
                   "</ratings>\n");
        pw.close();

        RatingsReader reader = new DefaultRatingsReader();
        try {
            reader.read(ratingsFile.toURL().toString());
            // Reached only if the read succeeded, which counts as a failure.
            fail("Accepted unrated-rated document");
        } catch (DocumentParseException de) {
           // ok 
        } finally {
            if (ratingsFile != null) {
                ratingsFile.delete();
            }
        }
    }


    /**
     * The same document listed as unrated twice must also be rejected with DocumentParseException.
     */
    public void testDoublyUnrated() throws Exception
    {
        File ratingsFile = File.createTempFile("xml","test");
        PrintWriter pw = new PrintWriter(new FileOutputStream(ratingsFile));
        pw.println("<?xml version=\"1.0\"?>\n" +
                   "<!DOCTYPE ratings SYSTEM \"" + dtdFile.toURL() + "\">\n" +
                   "\n" +
                   "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                   "  <categories>\n" +
                   "    <category name=\"positive\"/>\n" +
                   "    <category name=\"neutral\"/>\n" +
                   "    <category name=\"negative\"/>\n" +
                   "  </categories>\n" +
                   "  <unrated  document=\"file:/somewhere/somedoc1.xml\" />\n " +
                   "<unrated  document=\"file:/somewhere/somedoc1.xml\" />\n" +
                   "</ratings>\n");
        pw.close();

        RatingsReader reader = new DefaultRatingsReader();
        try {
            reader.read(ratingsFile.toURL().toString());
            fail("Accepted unrated-rated document");
        } catch (DocumentParseException de) {
           // ok 
        } finally {
            if (ratingsFile != null) {
                ratingsFile.delete();
            }
        }
    }

    /**
     * Reads the setUp sample and checks its categories and ratings, then reads the same file from
     * an InputStream, where only the absence of an exception is checked.
     */
    public void test1() throws Exception
    {
        RatingsReader rw = new DefaultRatingsReader();
        Ratings rating = rw.read(ratingsFile.toURL().toString());
        for (Categories.Iterator citr = rating.getCategories().iterator(); citr.hasNext(); ) {
            // indexOf checks that the name occurs in the comma-separated list, so each of the
            // three declared names passes.
            Assert.assertTrue("positive,neutral,negative".indexOf(citr.nextCategory().getName()) > -1);
        }
        for (Iterator ritr = rating.iterator(); ritr.hasNext(); ) {
            // Every parsed rating, including both ratings for somedoc1, must keep its document.
            assertTrue(((Rating)ritr.next()).getDocument() != null);
        }

        rw.read(new FileInputStream(ratingsFile));
    }
    /**
     * Reads the multilabel-false sample with both constructor flags. With true, a
     * DocumentParseException is tolerated; with false, parsing must succeed. Any other exception
     * fails the test either way.
     */
    public void test2()
    {
        try {
            DefaultRatingsReader reader = new DefaultRatingsReader(true);
            reader.read(noMultilabelFile.toURL().toString());
        } catch (DocumentParseException dpe) {
            // this was expected, do nothing
        } catch (Exception e) {
            fail(e.getMessage());
        }

        try {
            DefaultRatingsReader reader = new DefaultRatingsReader(false);
            reader.read(noMultilabelFile.toURL().toString());
        } catch (DocumentParseException dpe) {
            fail("Exception fired: " + dpe.getMessage());
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    /**
     * Categories from one read are handed to the reader, and the next read must reuse that exact
     * instance, checked with == for each rating's strengths, rather than build its own.
     */
    public void testCategories() throws Exception
    {
        RatingsReader rc = new DefaultRatingsReader();

        Categories c = rc.read(ratingsFile.toURL().toString()).getCategories();
        // The two sample files declare the same three category names, so every strength in the
        // second file resolves against c.
        rc.setCategories(c);

        Ratings rating = rc.read(noMultilabelFile.toURL().toString());

        for (Iterator itr = rating.iterator(); itr.hasNext(); ) {
            Assert.assertTrue(c == ((Rating)itr.next()).getCategoryStrengths().getCategories());
        }
    }

    /**
     * A reader given a category set into which no category was ever created must reject a file
     * whose ratings use positive, neutral and negative.
     */
    public void testCategoriesInvalid() throws Exception
    {
        Categories cats = CategoryFactory.createCategories(true);

        RatingsReader reader = new DefaultRatingsReader();
        reader.setCategories(cats);

        try {
            reader.read(ratingsFile.toURL().toString());
            Assert.fail("Exception expected");
        } catch (DocumentParseException dpe) {
            // pass
        }
    }
}
