/*
 * JUnit base test for RatingsTransformer implementations; a subclass supplies
 * getRatingsTransformer. setUp builds two Ratings objects over the categories cat0 to cat2, one
 * multilabel with WEIGHT strengths and one single-label with PROBABILITY strengths, each holding
 * five ratings for doc0 to doc4 with every category at 0.33333334. testTransform feeds both
 * objects to the transformer and reads every strength of each result, while testSetGet pairs each
 * setX with its getX by reflection and checks the round trip.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.util.TextCoreException;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

public abstract class AbstractRatingsTransformerTest extends TestCase {
    /**
     * Holds the multilabel data; probabilityRatings holds the single-label data.
     */
    Ratings weightedRatings = null;
    Ratings probabilityRatings = null;

    /**
     * Creates a new
     * <code>AbstractRatingsTransformerTest</code> instance.  Constructs a new,
     * named test case by passing 
     * <code>name</code> to its parent consutructor
     * 
     *
     * @param name a 
     * <code>String</code> value
     */
    public AbstractRatingsTransformerTest(String name) {
        super(name);
    }

    /**
     * Returns the transformer under test.
     * @param r the ratings the transformer is made for
     * @return  a 
     * <code>RatingsTransformer</code>
     */
    public abstract RatingsTransformer getRatingsTransformer(Ratings r);

    /**
     * Builds five ratings over three categories, each category weighted equally.
     * @param multilabel whether the categories are multilabel
     * @return  a 
     * <code>Ratings</code>
     * @exception  MalformedURLException 
     */
    public Ratings createRatings(boolean multilabel) throws MalformedURLException {
        Categories categories = CategoryFactory.createCategories(multilabel);
        int i;
        for(i=0; i<3; ++i)
            categories.createCategory("cat" + i);
        categories.freezeCategories();
        Ratings ratings = RatingFactory.createRatings(categories);

        CategoryStrengthsFactory csf;
        CategoryType type;

        if (multilabel)
            type = CategoryType.WEIGHT;
        else
            type = CategoryType.PROBABILITY;

        // One immutable factory is reused for all five ratings: start, then set, then finish
        // builds each strengths object.
        csf =  CategoryFactory.createFactoryImmutable(categories, type);
        int j;
        Rating rating;
        for (i=0; i<5; ++i) {
            // Ratings are created with null strengths, which are filled in after the factory
            // finishes.
            rating = RatingFactory.createRating(DocumentFactory.getDocument(new URL("file:/doc" + i)),
                                                null, null);
            csf.start();
            for(j=0; j<3; ++j)
                csf.set(j, 0.33333334f);
            rating.setCategoryStrengths(csf.finish());
            ratings.add(rating);
        }
        return ratings;
    }

    public void setUp() throws Exception {
        weightedRatings = createRatings(true);
        probabilityRatings = createRatings(false);
    }

    public void tearDown() {
        weightedRatings = null;
        probabilityRatings = null;
    }

    /**
     * Null input must raise TextCoreException. Then, for every output rating, reading the strength
     * of each category in the output set, including any added category, must not throw; ratings
     * with null strengths are skipped.
     */
    @SuppressWarnings("unchecked")
    public void testTransform() {
        RatingsTransformer transformer = getRatingsTransformer(weightedRatings);
        try {
            transformer.transform(null);
            fail("Accepted null ratings object.");
        } catch (TextCoreException e) {
        }
        Ratings ratings = transformer.transform(weightedRatings);
        assertNotNull(ratings);
        try {
            for (Rating r : (Iterable<Rating>) ratings) {
                Categories.Iterator catIterator = ratings.getCategories().iterator();
                for (Category c; catIterator.hasNext(); ) {
                    c = catIterator.nextCategory();
                    if (r.getCategoryStrengths() != null)
                        r.getCategoryStrengths().getStrength(c);
                }
            }
        } catch (Exception e) {
            fail(e.getMessage());
        }
        transformer = getRatingsTransformer(probabilityRatings);
        try {
            transformer.transform(null);
            fail("Accepted null ratings object.");
        } catch (TextCoreException e) {
        }
        ratings = transformer.transform(probabilityRatings);
        assertNotNull(ratings);
        try {
            for (Rating r : (Iterable<Rating>) ratings) {
                for (Categories.Iterator catIterator = ratings.getCategories().iterator();
                     catIterator.hasNext(); ) {
                    Category c = catIterator.nextCategory();
                    if (r.getCategoryStrengths() != null)
                        r.getCategoryStrengths().getStrength(c);
                }
            }
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    /**
     * For each public method whose name starts with "set", looks for a "get" method with the same
     * suffix, for example setCatName and getCatName. Arguments are built with no-arg constructors,
     * so a setter parameter type lacking one fails the test.
     */
    public void testSetGet() {
        RatingsTransformer transformer = getRatingsTransformer(weightedRatings);
        Method[] methods = transformer.getClass().getMethods();
        Object[] args;
        for (int i=0; i<methods.length; ++i) {
            String name = methods[i].getName();
            if (name.indexOf("set") != 0)
                continue;
            for (int j=0; j<methods.length; ++j) {
                if (j == i)
                    continue;
                String name2 = methods[j].getName();
                // Equal lengths plus the getter's suffix found at index 3 of the setter's name
                // mean both suffixes are identical.
                if (name2.indexOf("get") != 0 || name.length() != name2.length() || name.indexOf(name2.substring(3)) != 3)
                    continue;
                Class<?>[] argClasses;
                Class<?> retClass;
                argClasses = methods[i].getParameterTypes();
                retClass = methods[i].getReturnType();

                Class<?>[] argClasses2;
                Class<?> retClass2;
                argClasses2 = methods[j].getParameterTypes();
                retClass2 = methods[j].getReturnType();
                args = new Object[argClasses.length];
                for (int k=0; k<args.length; ++k) {
                    try {
                        args[k] = argClasses[k].newInstance();
                    } catch(Exception e) {
                        fail("Failed to create argument: " + e.getMessage());
                    }
                }
                try {
                    methods[i].invoke(transformer, args);
                } catch(Exception e) {
                    fail("Failed to invoke set method: " + e.getMessage());
                }
                // Only one-argument setters get the round-trip check, because the getter's result
                // is compared with args[0].
                if (args.length > 1) {
                    System.err.println("More than 1 argument in set method, can't test get method.");
                    continue;
                }
                Object[] args2 = new Object[argClasses2.length];
                for (int k=0; k<args2.length; ++k) {
                    try {
                        args2[k] = argClasses2[k].newInstance();
                    } catch(Exception e) {
                        fail("Failed to create argument: " + e.getMessage());
                    }
                }
                try {
                    Object returnedObj = methods[j].invoke(transformer, args2);
                    // The getter must return a value equal to the one passed to the setter.
                    assertTrue(returnedObj.equals(args[0]));
                } catch(Exception e) {
                    fail("Failed to invoke get method: " + e.getMessage());
                }
            }
        }
    }
}
