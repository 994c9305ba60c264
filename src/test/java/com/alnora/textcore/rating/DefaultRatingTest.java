package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.Serialize;

import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test the Rating Class.
 */
public class DefaultRatingTest extends TestCase {

    /**
     * Test Document.
     */
    private Document blahDocument;

    /**
     * Test Document.
     */
    private Document aDocument;

    /**
     * Suite management variable.
     */
    static Class suiteClass;

    /**
     * Create a new test.
     *
     * @param name test case name.
     */
    public DefaultRatingTest(final String name) {
        super(name);
    }

    /**
     * Test setup.
     *
     * @exception Exception if an error occurs
     */
    public void setUp() throws Exception {
        blahDocument = DocumentFactory.getDocument(new URL("file:/blah"));
        aDocument = DocumentFactory.getDocument(new URL("file:/a.document"));
    }

    /**
     * Test tear down.
     */
    public void tearDown() {
        blahDocument = null;
        aDocument = null;
    }

    /**
     * Run tests on the rating class.
     */
    public void test1() {
        Categories categories;
        CategoryStrengths c;

        //create a rating with a document
        Rating d = new DefaultRating(blahDocument, null, null);

        //set a new document
        d.setDocument(aDocument);
        assertTrue(d.getDocument() != null);

        //can't set the document to null.
        try {
            d.setDocument(null);
            // This line is reached only if setDocument accepted null, so the test fails.
            assertTrue(false);
        } catch (NullPointerException npe) {
            // do nothing it's cool that an exception was thrown
        }

        //create a correct weight based c
        categories = CategoryFactory.createCategories(true);
        categories.freezeCategories();
        c = CategoryFactory.createCategoryStrengths(categories, CategoryType.WEIGHT);
        // The strengths are frozen because setCategoryStrengths rejects ones that are not
        // immutable.
        c.freeze();
        d.setCategoryStrengths(c);
        assertTrue(d.getCategoryStrengths() == c);

        //set another weight based strengths
        CategoryStrengths other = CategoryFactory.createCategoryStrengths(categories, CategoryType.WEIGHT);
        other.freeze();
        d.setCategoryStrengths(other);
        // The getter must return the same instance that was set, not a copy.
        assertTrue(d.getCategoryStrengths() == other);

        //a null can be set
        d.setCategoryStrengths(null);

        //everything still works
        d.setDocument(aDocument);
        d.setCategoryStrengths(c);
        assertTrue(d.getDocument() == aDocument);
        assertTrue(d.getCategoryStrengths() == c);
    }

    /**
     * Test the serialized rating.
     *
     * @exception Exception if an error occurs
     */
    public void testSerialize() throws Exception {
        Rating d = null;

        d = new DefaultRating(blahDocument, null, null);
        d.setDocument(aDocument);

        Categories categories = CategoryFactory.createCategories(true);
        categories.freezeCategories();

        // The categories are frozen before strengths are created over them, following the same
        // order as test1.
        CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(categories, CategoryType.WEIGHT);

        strengths.freeze();

        d.setCategoryStrengths(strengths);
        assertTrue(d.getCategoryStrengths() == strengths);

        // checkSerial round-trips the rating, and the == check below requires the same Document
        // instance back, not an equal copy.
        d = (Rating) Serialize.checkSerial(d);
        assertTrue(d.getDocument() == aDocument);
    }

    /**
     * Test the serialized empty rating.
     *
     * @exception Exception if an error occurs
     */
    public void testSerializeEmpty() throws Exception {
        Rating d = null;

        //blank d
        d = new DefaultRating(blahDocument, null, null);
        assertTrue(d.getDocument() != null);
        assertTrue(d.getCategoryStrengths() == null);
        //serialization Test
        d = (Rating) Serialize.checkSerial(d);
        assertTrue(d.getDocument() != null);
        // The strengths must still be null after the round trip.
        assertTrue(d.getCategoryStrengths() == null);
    }

    /**
     * Test suite.
     *
     * @return the test suite
     */
    public static Test suite() {
        // The Class is looked up once and cached in suiteClass, as in the other tests.
        return new TestSuite(suiteClass == null
                ? ((suiteClass = classForName("com.alnora.textcore.rating.DefaultRatingTest"))) : suiteClass);
    }

    /**
     * Run all tests.
     *
     * @param args The command line arguments
     */
    public static void main(final String[] args) {
        TestRunner.run(suite());
    }

    /**
     * Load a class by name.
     *
     * @param name the fully qualified class name
     * @return the class
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turned into an Error so suite() declares no checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
