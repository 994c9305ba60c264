package com.alnora.kea.classifier.table;

/**
 * Breakeven scorer with false negatives weighted by the recall count and
 * false positives by the precision count of an RPRatio.
 */
class WeightedBreakevenScorer extends Scorer {
    final int recall;
    final int precision;

    WeightedBreakevenScorer(RPRatio ratio) {
        this.recall = ratio.recall();
        this.precision = ratio.precision();
    }

    /**
     * Zero when recall * abovePos equals precision * belowNeg.
     */
    float score(float belowPos, float belowNeg, float aboveNeg, float abovePos) {
        float d = recall * abovePos - precision * belowNeg;
        return (d < 0) ? -d : d;
    }
}
