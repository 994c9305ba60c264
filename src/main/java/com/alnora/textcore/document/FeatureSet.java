package com.alnora.textcore.document;

/**
 * A fixed-size set of features, each a key with a strength, as the set and bag
 * extractors return it.
 */
public interface FeatureSet {

    /**
     * Returns a cursor over the features.
     */
    public FeatureLoop loop();
}
