package com.alnora.kea.classifier.table;

/**
 * Implements a breakeven scorer. 
 */
class BreakevenScorer extends Scorer {

    /**
     * Implements a Recall = Precision scorer. 
     */
    float score(float belowPos, float belowNeg, float aboveNeg, float abovePos) {
        // Zero when abovePos equals belowNeg, where recall equals precision.
        float d = abovePos - belowNeg;
        return (d < 0) ? -d : d;

    }
}
