package com.alnora.kea.classifier.table;

/**
 * F-Maximum scoring function with false positives weighted by the
 * precision count and false negatives by the recall count of an RPRatio.
 */
class WeightedFMaxScorer extends Scorer {
    final int recall;
    final int precision;

    WeightedFMaxScorer(RPRatio ratio) {
        this.recall = ratio.recall();
        this.precision = ratio.precision();
    }

    /**
     * Negated weighted F, (p+r)TP / ((p+r)TP + p FP + r FN), as in
     * ConfusionWeighted.fMeasure; an empty denominator gives 0.
     */
    float score(float belowPos, float belowNeg, float aboveNeg,
            float abovePos) {
        float tp = (precision + recall) * belowPos;
        float denom = tp + precision * belowNeg + recall * abovePos;
        return -(denom == 0 ? 0 : tp / denom);
    }
}
