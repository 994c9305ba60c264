/*
 * Provides a round-trip test base for ratings file formats; a subclass supplies the reader and
 * writer, and the inherited tests write a known Ratings set to a temporary file and read it back.
 * setUp stores five single-line plain-text documents in a transient store, freezes two categories,
 * and rates the five documents in five different ways: category1 only, category2 only, null
 * strengths, empty strengths, and both categories. After reading back, each document is identified
 * by the first line of its content through documentsByBody, so the read documents need not be the
 * same objects. The reader and writer are created at the end of setUp, and tearDown deletes
 * whatever temporary file a test left.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.util.FileUtils;
import com.alnora.util.MimeType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import junit.framework.TestCase;

/**
 * An abstract test class for rating file format tests.
 */
public abstract class AbstractRatingsFormatTest extends TestCase
{
    public AbstractRatingsFormatTest (String name)
    {
        super (name);
    }

    /**
     * Both hooks are called at the end of setUp, after the ratings are built, so each test gets a
     * fresh reader and writer.
     */
    public abstract RatingsReader getRatingsReader() throws Exception;
    public abstract RatingsWriter getRatingsWriter();
    
    protected Document document1;
    protected Document document2;
    protected Document document3;
    protected Document document4;
    protected Document document5;

    protected Category category1;
    protected Category category2;

    /**
     * Set by writeAndReadBack; stays null in tests that never write, and tearDown deletes it only
     * when it is set.
     */
    protected File tempFile;

    /** used to associate the documents with the contents of the file
        documents. */
    protected Map documentsByBody;

    private RatingsReader ratingsReader;
    private RatingsWriter ratingsWriter;

    protected Ratings ratings;

    public void setUp() throws Exception
    {
        DocumentStore docStore = DocumentFactory.getDocumentStore ("Transient");

        documentsByBody = new HashMap();

        String body1 = "docbody1";
        String body2 = "docbody2";
        String body3 = "docbody3";
        String body4 = "docbody4";
        String body5 = "docbody5";
    
        // Bodies are encoded with the platform default charset, and readDocumentLine decodes with
        // the same default, so each body comes back unchanged.
        document1 = docStore.putDocument (body1.getBytes(),
                                          "docname1", MimeType.PLAINTEXT);
        document2 = docStore.putDocument (body2.getBytes(),
                                          "docname2", MimeType.PLAINTEXT);
        document3 = docStore.putDocument (body3.getBytes(),
                                          "docname3", MimeType.PLAINTEXT);
        document4 = docStore.putDocument (body4.getBytes(),
                                          "docname4", MimeType.PLAINTEXT);
        document5 = docStore.putDocument (body5.getBytes(),
                                          "docname5", MimeType.PLAINTEXT);

        // The keys are exactly what readDocumentLine returns, because no body contains a line
        // break; this map is how read documents are matched to originals.
        documentsByBody.put (body1, document1);
        documentsByBody.put (body2, document2);
        documentsByBody.put (body3, document3);
        documentsByBody.put (body4, document4);
        documentsByBody.put (body5, document5);
        
        Categories categories    = CategoryFactory.createCategories (true);
        category1     = categories.createCategory ("cat1");
        category2     = categories.createCategory ("cat2");
        // Frozen with exactly two categories, which testWriteAndRead and testWriteAndReadSameCats
        // require in the read result.
        categories.freezeCategories();

        ratings = new DefaultRatings (categories);

        CategoryStrengths css = null;

        css = CategoryFactory.createCategoryStrengths (categories,
                                                       CategoryType.SELECTIONS);
        css.setStrength (category1, 1.0f);
        // Each strengths object is frozen before its rating is added and is not changed
        // afterwards.
        css.freeze();
        ratings.add (new DefaultRating (document1, null, css));

        css = CategoryFactory.createCategoryStrengths (categories,
                                                       CategoryType.SELECTIONS);
        css.setStrength (category2, 1.0f);
        css.freeze();
        ratings.add (new DefaultRating (document2, null, css));

        // null CategoryStrengths = unrated.
        css = null;
        // assertRatingsMatch expects a null strengths object back for document3, so a format must
        // keep unrated apart from empty.
        ratings.add (new DefaultRating (document3, null, css));

        // empty category strengths object (not unrated)
        css = CategoryFactory.createCategoryStrengths (categories,
                                                       CategoryType.SELECTIONS);
        // A frozen strengths object with no strengths set; on reading back, assertRatingsMatch
        // expects a non-null object whose loop yields nothing.
        css.freeze();
        ratings.add (new DefaultRating (document4, null, css));
        
        css = CategoryFactory.createCategoryStrengths (categories,
                                                       CategoryType.SELECTIONS);
        // assertRatingsMatch expects the loop for document5 to yield category1 before category2.
        css.setStrength (category1, 1.0f);
        css.setStrength (category2, 1.0f);
        css.freeze();
        ratings.add (new DefaultRating (document5, null, css));
            
        // Created only after the ratings exist; testWriteAndReadSameCats then reconfigures the
        // reader before it is used.
        ratingsWriter = getRatingsWriter();
        ratingsReader = getRatingsReader();
    }
    
    public void tearDown()
    {
        document1 = null;
        document2 = null;
        document3 = null;
        document4 = null;
        document5 = null;
        
        category1 = null;
        category2 = null;
        
        documentsByBody = null;
        
        ratings = null;

        ratingsReader = null;
        ratingsWriter = null;

        if (tempFile != null) {
            FileUtils.deleteAll (tempFile);
        }
        tempFile = null;
    }

    /**
     * Returns the sorted names of the categories in a Categories object.
     */
    private SortedSet categoryNames (Categories categories)
    {
        // A TreeSet sorts the names, so two category sets that differ only in iteration order
        // still compare equal.
        TreeSet names = new TreeSet();

        for (Categories.Iterator it = categories.iterator();
             it.hasNext() ;
             ) {
            Category category = it.nextCategory();
            names.add (category.getName());
        }

        return names;
    }

    /**
     * Compares the contents of the two Categories objects to see if they are
     * equivalent.  That is: the names in both are the same.
     */
    private boolean sameCategoryNames (Categories categories1,
                                       Categories categories2)
    {
        // Takes the shortcut when the objects are the same or equal; otherwise, for example, a
        // read-back set of new objects named cat1 and cat2 still matches by name.
        if ((categories1 == categories2) || categories1.equals (categories2)) {
            return true;
        }
        else {
            SortedSet names1 = categoryNames (categories1);
            SortedSet names2 = categoryNames (categories2);

            return names1.equals (names2);
        }
    }
    
    /**
     * Tests writing and reading.
     *
     * @return the ratings object read back from the file it was written in.
     */
    protected Ratings writeAndReadBack() throws Exception
    {
        // createTempFile makes the file and the next line deletes it, so only a unique path is
        // kept and the writer starts with nothing at that path.
        tempFile = File.createTempFile ("AFRT", "tmp");
        
        tempFile.delete();
        
        ratingsWriter.write (tempFile.toString(), ratings);
        // The reader gets the same path string the writer used.
        Ratings readRatings = ratingsReader.read (tempFile.toString());
        
        assertNotNull (readRatings);

        return readRatings;
    }

    protected String ratingsToString (Ratings ratings) throws IOException
    {
        // Always uses DefaultRatingsWriter, whatever format the subclass tests; the text is used
        // only in an assertion message.
        DefaultRatingsWriter writer = new DefaultRatingsWriter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write (out, ratings);
        out.close();

        return out.toString();
    }
    
    protected void assertRatingsMatch (Ratings ratings) throws Exception
    {
        // check that the ratings are all here, no more, no less
        Set ratingsSet = ratings.getRatings();
        // Compared against the five ratings built in setUp; the message text is built on every
        // call, even when the sizes match.
        assertEquals ("Expecting same number of Rating objects in\n:" +
                      ratingsToString (ratings),
                      this.ratings.getRatings().size(), ratingsSet.size());

        // determine the category strengths of each rating, based on their
        // content
        for (Iterator it = ratingsSet.iterator(); it.hasNext() ;) {
            Rating rating = (Rating)it.next();

            Document document = rating.getDocument();

            // Read-back documents may be new objects, so the original is found by first content
            // line, e.g. "docbody2" maps to document2.
            Document ratingDocument =
                (Document)documentsByBody.get (readDocumentLine (document));

            assertNotNull ("Couldn't find matching document",
                           ratingDocument);

            // Identity comparison against the originals from setUp decides which expected
            // strengths apply.
            if (ratingDocument == document1) {
                // The loop starts before the first category; each next() advances and returns
                // false once none are left.
                CategoryLoop cl = rating.getCategoryStrengths().getLoop();

                assertTrue ("No category assigned to doc", cl.next());
                assertEquals ("Wrong category assigned to doc",
                              category1.getName(), cl.getCategory().getName());
                // A further next() that returns true would mean more categories than were written.
                assertTrue ("Too many categories asigned to doc", !cl.next());
            }
            else if (ratingDocument == document2) {
                CategoryLoop cl = rating.getCategoryStrengths().getLoop();

                assertTrue ("No category assigned to doc", cl.next());
                assertEquals ("Wrong category assigned to doc",
                              category2.getName(), cl.getCategory().getName());
                assertTrue ("Too many categories asigned to doc", !cl.next());
            }
            else if (ratingDocument == document3) {
                assertNull ("Document should be unrated.",
                            rating.getCategoryStrengths());
            }
            else if (ratingDocument == document4) {
                // Requires a non-null strengths object; a null here would make the test error
                // rather than fail with this message.
                assertTrue ("Should not be any category assigned to doc",
                            !rating.getCategoryStrengths().getLoop().next());
            }
            else if (ratingDocument == document5) {
                CategoryLoop cl = rating.getCategoryStrengths().getLoop();

                assertTrue ("No category assigned to doc", cl.next());
                assertEquals ("Wrong category assigned to doc",
                              category1.getName(), cl.getCategory().getName());

                assertTrue ("No category assigned to doc", cl.next());
                assertEquals ("Wrong category assigned to doc",
                              category2.getName(), cl.getCategory().getName());
                
                assertTrue ("Too many categories asigned to doc", !cl.next());
            }
            else {
                // Reached only when the map lookup returned a document outside the five; the
                // earlier assertNotNull stops null lookups.
                fail ("Unknown document -- faulty test");
            }
        }
    }

    public void testWriteAndRead() throws Exception
    {
        Ratings readRatings = writeAndReadBack();
        Categories writeCategories = ratings.getCategories();
        Categories readCategories = readRatings.getCategories();
        
        // Exactly two categories must come back even though the reader was not given any
        // categories to use.
        assertEquals ("Expecting 2 categories in read ratings object",
                      2, readCategories.size());
        assertTrue ("Category sets should be equivalent",
                    sameCategoryNames (writeCategories, readCategories));

        // now check the contents
        assertRatingsMatch (readRatings);
    }
    
    public void testWriteAndReadSameCats() throws Exception
    {
        // Giving the reader the writer's Categories means the read ratings must share that very
        // instance, checked with == below.
        ratingsReader.setCategories (ratings.getCategories());

        Ratings readRatings = writeAndReadBack();
        Categories writeCategories = ratings.getCategories();
        Categories readCategories = readRatings.getCategories();

        assertEquals ("Expecting 2 categories in read ratings object",
                      2, readCategories.size());
        assertTrue ("Category sets should be identical",
                    writeCategories == readCategories);
        assertRatingsMatch (readRatings);
    }

    /**
     * Reads first line of document contents from a document.  Used to
     * associate test documents with the contents of their files.
     */
    protected static String readDocumentLine (Document document) throws IOException
    {
        // Opens the content through the document URL and decodes with the platform default
        // charset, matching how setUp encoded the bodies.
        BufferedReader reader =
            new BufferedReader (
                new InputStreamReader (document.getURL().openStream()));
            
        // Only the first line is read; for these single-line bodies that is the whole body, e.g.
        // "docbody4".
        String body = reader.readLine();
        reader.close();

        return body;
    }

}
