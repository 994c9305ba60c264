package com.alnora.kea.classifier.table;

/**
 * F-Maximum scoring function.
 */
class FMaxScorer extends Scorer {
    /**
     * Implements an F-Maximum scorer. Returns a negative because this method
     * must be minimized when its maximum is sought.
     */
    float score(float belowPos, float belowNeg, float aboveNeg,
            float abovePos) {
        // Negated F1: belowPos 8, belowNeg 2, abovePos 2 gives -0.8; empty gives 0.
        float denom = 2 * belowPos + belowNeg + abovePos;
        return -(denom == 0 ? 0 : ((2 * belowPos) / denom));
    }
}
