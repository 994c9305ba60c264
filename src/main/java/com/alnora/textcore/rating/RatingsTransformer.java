package com.alnora.textcore.rating;

/**
 * This interface should be implemented by anyone who wants to
 * transform a ratings set in the middle of a pipeline.
 */


public interface RatingsTransformer {

    /**
     * Takes a ratings, manipulates it, and returns the transformed ratings.
     *
     * @param r the Ratings to be transformed.
     * @return the transformed Ratings.
     */

    public Ratings transform(Ratings r);

}
