/*
 * Tests DefaultRatings over a single frozen category, cat1. The helpers build that category set
 * and ratings that give cat1 a selector strength of 1.0 for a chosen URL. Each test adds two
 * ratings for distinct documents, then checks size, membership and per-document lookups after a
 * list operation.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.DocumentFactory;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DefaultRatingsTest extends AbstractRatingsTest
{
    public DefaultRatingsTest(String testName)
    {
        super(testName);
    }

    /**
     * Returns a fresh DefaultRatings over the given categories; the two tests below also build
     * their instances through it.
     */
    public Ratings getRatings(Categories categories)
    {
        return new DefaultRatings(categories);
    }

    /**
     * Builds a rating in cat1 for the document at the given URL.
     */
    private static Rating rating(Categories categories, String url) throws Exception
    {
        CategoryStrengths cs = CategoryFactory.createCategoryStrengths(categories,
                                                                       CategoryType.SELECTOR);
        cs.setStrength(categories.getCategory("cat1"), 1.0f);
        cs.freeze();
        return new DefaultRating(DocumentFactory.getDocument(new URL(url)), null, cs);
    }

    private static Categories categories()
    {
        // Categories are frozen right after cat1 is created, so the set the ratings refer to holds
        // exactly one category.
        Categories categories = CategoryFactory.createCategories(false);
        categories.createCategory("cat1");
        categories.freezeCategories();
        return categories;
    }

    /**
     * A rating removed through the iterator is gone from the lookups as well as from the list.
     */
    public void testIteratorRemove() throws Exception
    {
        Categories categories = categories();
        Ratings ratings = getRatings(categories);
        Rating first = rating(categories, "file:/iter1");
        Rating second = rating(categories, "file:/iter2");
        ratings.add(first);
        ratings.add(second);
        Iterator itr = ratings.iterator();
        itr.next();
        itr.remove();
        assertEquals(1, ratings.size());
        assertFalse(ratings.contains(first));
        // For a document that no longer has ratings, the lookup returns null rather than an empty
        // collection.
        assertNull(ratings.getRatings(first.getDocument()));
        // Two documents drop to one once the only rating for iter1 is gone.
        assertEquals(1, ratings.numberOfDocuments());
    }

    /**
     * A rating already present is skipped without moving the insertion index, and the rest are
     * inserted in order from the given index.
     */
    public void testAddAllAtIndexSkipsPresent() throws Exception
    {
        Categories categories = categories();
        Ratings ratings = getRatings(categories);
        Rating first = rating(categories, "file:/index1");
        Rating second = rating(categories, "file:/index2");
        Rating third = rating(categories, "file:/index3");
        ratings.add(first);
        ratings.add(second);
        // Trace: the list is [first, second]. first is already present and skipped, so third lands
        // at index 2, and the call returns true because something was added.
        assertTrue(ratings.addAll(2, Arrays.asList(new Rating[] {first, third})));
        assertEquals(3, ratings.size());
        assertSame(third, ratings.get(2));
        // Every element is already present, so nothing is added and the call returns false.
        assertFalse(ratings.addAll(0, Arrays.asList(new Rating[] {second})));
    }

    public static Test suite()
    {
        return new TestSuite(DefaultRatingsTest.class);
    }

    public static void main(String args[])
    {
        junit.textui.TestRunner.run(suite());
    }
}
