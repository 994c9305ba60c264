package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This runs the shared AbstractRatingsTest cases with DefaultRatings as the implementation
 * returned by getRatings.
 */
public class DefaultRatingsTest extends AbstractRatingsTest
{
    public DefaultRatingsTest(String testName)
    {
        super(testName);
    }

    public Ratings getRatings(Categories categories)
    {
        return new DefaultRatings(categories);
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
