/*
 * Tests DefaultRatingsWriter against a sample read in setUp and against fixed expected text. setUp
 * writes a sample that mixes weighted and unweighted strengths, an unrated document and an empty
 * rating, then reads it with DefaultRatingsReader(true). It also stores DEFAULT in its own temp
 * file, and tearDown deletes all three temp files. Tests either capture the written output in
 * memory through writeToString, or write to a file and read it back.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.document.Document;
import com.alnora.util.xml.VISerializePrintWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DefaultRatingsWriterTest extends TestCase
{
    public DefaultRatingsWriterTest(String testName)
    {
        super(testName);
    }

    public static Test suite()
    {
        return new TestSuite(DefaultRatingsWriterTest.class);
    }

    public static void main(String args[])
    {
        junit.textui.TestRunner.run(suite());
    }

    private File sampleFile = null;
    private File defaultFile = null;
    private File outputFile = null;

    private RatingsReader reader = null;
    /**
     * Parsed in setUp from sampleFile; both tests write this object.
     */
    private Ratings sampleRatings = null;

    public void setUp() throws Exception
    {
        try {
            sampleFile = File.createTempFile("xml","test");
            PrintWriter pw = new PrintWriter(new FileOutputStream(sampleFile));
            pw.println("<?xml version=\"1.0\"?>\n" +
                       "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n" +
                       "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                       "  <categories multilabel=\"true\">\n" +
                       "    <category name=\"positive\"/>\n" +
                       "    <category name=\"neutral\"/>\n" +
                       "    <category name=\"negative\"/>\n" +
                       "  </categories>\n" +
                       "  <rating document=\"file:/somewhere/somedoc1.xml\">\n" +
                       "    <strength category=\"negative\"/>\n" +
                       "  </rating>\n" +
                       "  <rating document=\"file:/somewhere/somedoc2.xml\">\n" +
                       "    <strength category=\"positive\" weight=\"0.8\"/>\n" +
                       "    <strength category=\"neutral\" weight=\"0.2\"/>\n" +
                       "  </rating>\n" +
                       "  <unrated document=\"file:/unrated.xml\"/>\n" +
                       "  <rating document=\"file:/other.xml\">\n" +
                       "  </rating>\n" +
                       "</ratings>\n");
            pw.close();

            reader = new DefaultRatingsReader(true);
            sampleRatings = reader.read(sampleFile.toURL().toString());

            defaultFile = File.createTempFile("xml","test");
            pw = new PrintWriter(new FileOutputStream(defaultFile));
            pw.println(DefaultRatingsWriter.DEFAULT);
            pw.close();

            // Created empty here; testWrite fills it through the filename overload.
            outputFile = File.createTempFile("xml", "test");
        } catch (IOException ie) {
            // Both catches rethrow with the cause attached, so the test errors out carrying the
            // original exception.
            throw new Exception("IO Exception during settup", ie);
        } catch (Exception e) {
            throw new Exception("Exception during set up (?possibly parsing)", e);
        }
    }

    public void tearDown()
    {
        sampleFile.delete();
        defaultFile.delete();
        outputFile.delete();        
        sampleFile = null;
        defaultFile = null;
        outputFile = null;
        reader = null;
        sampleRatings = null;
    }

    private String writeToString(DefaultRatingsWriter writer, Ratings rating) throws IOException
    {
        // write to a byte array output stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer closes out when it is done; a ByteArrayOutputStream keeps its bytes readable
        // after close.
        writer.write(out, rating);
        return out.toString();
    }
    
    public void testWrite() throws Exception
    {
        // test with null for known contents
        Assert.assertTrue(writeToString(new DefaultRatingsWriter(true), null).equals(DefaultRatingsWriter.DEFAULT));

        // test with empty categories.
        Categories cats = CategoryFactory.createCategories(false);
        cats.freezeCategories();
        // An empty, frozen category set produces only the declaration, the ratings element with
        // the version, and an empty categories element; no DOCTYPE line is expected.
        Assert.assertEquals(
                "<?xml version=\"1.0\"?>\n" +
                "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
                "  <categories multilabel=\"false\">\n" +
                "  </categories>\n" +
                "</ratings>\n", writeToString(new DefaultRatingsWriter(true),
                                              new DefaultRatings(cats)));

        // Only checks that DEFAULT itself parses; the returned ratings are not inspected.
        reader.read(defaultFile.toURL().toString());
        
        (new DefaultRatingsWriter(true)).write(outputFile.getCanonicalPath(), sampleRatings);
        
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        VISerializePrintWriter vpw = new VISerializePrintWriter(pw);
        sampleRatings.serialize(vpw);
        String path = outputFile.toURL().toString();
        // Round trip: the file written by the filename overload must read back into a non-null
        // Ratings.
        Assert.assertTrue(reader.read(path) != null);
    }

    public void testWriteIndexes()
        throws Exception
    {
        // make sure the indexes section is written out correctly.
        Iterator di = sampleRatings.documentListIterator();
        Assert.assertTrue("Example ratings must have some docs.",
                          di.hasNext());
        // Takes the first document listed by the sample ratings.
        Document someDoc = (Document)di.next();
        
        ArrayList indexes = new ArrayList();
        indexes.add(someDoc);
        // The document's index is a list holding the document itself, which is enough to make the
        // writer emit an indexes section.
        someDoc.setIndex(indexes);

        String rat = writeToString(new DefaultRatingsWriter(true), sampleRatings);
        // Both substrings must appear: the section tag and a document element with a url
        // attribute.
        Assert.assertTrue(rat.indexOf("<indexes>") != -1);
        Assert.assertTrue(rat.indexOf("<document url=") != -1);
    }
}
