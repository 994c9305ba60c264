/*
 * Checks RatingFactory. A created rating must return the document, date and strengths it was built
 * from, and createRatings must keep its categories. Readers created by name must report that name.
 * describeReaders must produce text.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;

import java.net.URL;
import java.util.Date;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RatingFactoryTest extends TestCase {

    public static boolean DEBUG = false;

    public RatingFactoryTest(String name) {
        super(name);
    }

    public static void testRatingFactory ( ) throws Exception {
    }

    protected void setUp() {
    }

    protected void tearDown() {
    }

    public void testRating1() {
        try {
            Document d = DocumentFactory.getDocument(new URL("file:/blah"));
            Categories catg = CategoryFactory.createCategories(false);
            catg.createCategory("a");
            // The categories are frozen before the strengths factory is built on them. The factory
            // is then driven in start, set, finish order, setting 1.0 at index 0 while "a" is the
            // only category.
            catg.freezeCategories();
            Date date = new Date();
            CategoryStrengthsFactory factory = CategoryFactory.createFactoryImmutable(catg,
                                                                   CategoryType.PROBABILITY);
            factory.start();
            factory.set(0,1.0f);
            CategoryStrengths strengths = factory.finish();
            Rating rating = RatingFactory.createRating(d,date,strengths);
            Assert.assertEquals(d,rating.getDocument());
            Assert.assertEquals(date,rating.getDate());
            Assert.assertEquals(strengths,rating.getCategoryStrengths());
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    public void testRatings() {
        Categories catg = CategoryFactory.createCategories(false);
        // An empty, frozen set of categories is enough to check that createRatings keeps the
        // instance it was given.
        catg.freezeCategories();
        Ratings r = RatingFactory.createRatings(catg);
        Assert.assertEquals(catg, r.getCategories());
    }

    public void testReader1() {
        // The name comes from the setName call that createRatingsReader makes after the factory
        // returns a reader.
        RatingsReader r = RatingFactory.createRatingsReader(RatingFactory.DEFAULT);
        Assert.assertEquals(RatingFactory.DEFAULT, r.getName());
    }

    public void testReader2() {
        RatingsReader r = RatingFactory.createRatingsReader(RatingFactory.VALIDATING);
        Assert.assertEquals(RatingFactory.VALIDATING,r.getName());
    }

    public void testAllReader() {
        // The fixed header "A list of all available ratings readers." alone has 40 characters, so
        // the length check passes even with no readers registered.
        String d = RatingFactory.describeReaders();
        Assert.assertTrue(d!=null);
        if (d != null) {
            Assert.assertTrue(d.length() > 20);
        }
    }

    public static Test suite ( ) {
        return new TestSuite(RatingFactoryTest.class);
    }

    public static void main ( String[] args ) {
        TestRunner.run(suite());
    }
}
