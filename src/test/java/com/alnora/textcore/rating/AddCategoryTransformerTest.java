/*
 * Tests that AddCategoryTransformer adds one category with a fixed name, using both the
 * probabilityRatings and weightedRatings fixtures from the parent test class. For each fixture it
 * checks that the category count rises by one, that the new category can be found by name, and
 * that the number of ratings stays the same. It then applies the same transformer to its own
 * output and expects a TextCoreException, since the name already exists there. suite() caches the
 * class object in suiteClass.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.util.TextCoreException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 *  Testing AddCategoryTransformer functionality.
 */
public class AddCategoryTransformerTest extends AbstractRatingsTransformerTest {

    /**
     * The new category name.
     */
    private static String newCategoryName = "new category";

    /**
     * Suite management variable.
     */
    static Class suiteClass;

    /**
     * Create a new test.
     *
     * @param name the test name
     */
    public AddCategoryTransformerTest(final String name) {
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    public RatingsTransformer getRatingsTransformer(final Ratings ratings) {
        // The ratings argument is ignored and the name is always the same, so applying the result
        // twice means trying to add a duplicate.
        return new AddCategoryTransformer(newCategoryName);
    }

    /**
     * Test category addition.
     */
    public void testAdd() {
        // probability Ratings test
        {
            RatingsTransformer ratingsTransformer = getRatingsTransformer(probabilityRatings);
            // A fixture with 3 categories must come back with 4.
            Ratings transformedRatings = ratingsTransformer.transform(probabilityRatings);
            assertNotNull(transformedRatings);
            assertTrue(transformedRatings.getCategories().size()
                    == (probabilityRatings.getCategories().size() + 1));
            assertNotNull(transformedRatings.getCategories().getCategory(newCategoryName));
            // Adding a category must not add or drop any rating.
            assertTrue(transformedRatings.size() == probabilityRatings.size());
            try {
                // The transformed set already holds newCategoryName, so this call must throw;
                // reaching fail means the duplicate was accepted.
                transformedRatings = ratingsTransformer.transform(transformedRatings);
                fail("Added duplicate category name.");
            } catch (final TextCoreException e0) {
                // expected
            }
        }

        // weighted Ratings test
        {
            RatingsTransformer ratingsTransformer = getRatingsTransformer(weightedRatings);
            Ratings transformedRatings = ratingsTransformer.transform(weightedRatings);
            assertNotNull(transformedRatings);
            assertTrue(transformedRatings.getCategories().size()
                    == (weightedRatings.getCategories().size() + 1));
            assertNotNull(transformedRatings.getCategories().getCategory(newCategoryName));
            assertTrue(transformedRatings.size() == weightedRatings.size());
            try {
                transformedRatings = ratingsTransformer.transform(transformedRatings);
                fail("Added duplicate category name.");
            } catch (final TextCoreException e0) {
                // expected
            }
        }
    }

    /**
     * Test Suite.
     *
     * @return the test suite
     */
    public static Test suite() {
        // classForName runs only on the first call; later calls reuse the cached suiteClass.
        return new TestSuite(suiteClass == null
                ? ((suiteClass = classForName("com.alnora.textcore.rating.AddCategoryTransformerTest")))
                : suiteClass);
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
            // Turns the checked ClassNotFoundException into an Error so the call can sit inside
            // the suite() expression without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
