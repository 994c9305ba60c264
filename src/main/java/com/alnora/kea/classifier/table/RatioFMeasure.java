/*
 * Scores count cells as a negated F measure of weighted recall and precision, so a higher F gives
 * a lower score.
 */
package com.alnora.kea.classifier.table;

class RatioFMeasure
    extends RatioDistance
{
    RatioFMeasure(RPRatio ratio)
    {
        super(ratio);
    }

    float distance(float posa, float nega, float negb, float posb)
    {
        // weighted F measure of recall and precision, negated
        float recall = this.recall *
                ((posa
                        == 0.0) ? 0 : (posa / (posa
                        + posb)));
        // A zero posa sets both ratios to 0, which avoids dividing 0 by 0.
        float precision = this.precision *
                ((posa
                        == 0.0) ? 0 : (posa / (posa
                        + nega)));
        float den = precision + recall;

        // If both weights were 1, then posa=nega=posb=2 gives precision=recall=0.5 and a result of
        // -0.5.
        return
            -1 * ((den
                    == 0.0) ? 0 : 2 * precision * recall / den);
    }

}
