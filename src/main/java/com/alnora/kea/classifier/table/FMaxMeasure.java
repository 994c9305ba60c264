package com.alnora.kea.classifier.table;

class FMaxMeasure
    extends TableDistance
{
    // negated F measure: 2*posa / (2*posa + nega + posb)
    float distance(float posa, float nega, float negb, float posb)
    {
        // Example: posa 3, nega 1, posb 2 gives 6/9, returned as -0.667.
        float den = 2 * posa + nega + posb;
        return -1 * ((den
                == 0.0) ? 0 : (
                2 * posa / den));
    }
}
