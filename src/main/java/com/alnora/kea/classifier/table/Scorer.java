package com.alnora.kea.classifier.table;

/**
 * Scores a classifying in attempt to achieve as low a number as possible.
 */
abstract class Scorer {

    /**
     * To change the way the table computes its optimizing threshold, this
     * function should be changed.
     */
    abstract float score(float belowPos, float belowNeg, float aboveNeg,
            float abovePos);
}
