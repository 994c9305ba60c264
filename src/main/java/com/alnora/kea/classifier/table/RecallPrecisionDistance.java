/*
 * Measures distance as the absolute difference between recall-weighted y2 and precision-weighted
 * y1; x coordinates are ignored.
 */
package com.alnora.kea.classifier.table;

class RecallPrecisionDistance extends RatioDistance {

    RecallPrecisionDistance(final RPRatio ratio) {
        super(ratio);
    }
    
    float distance(final float x1,
                   final float y1,
                   final float x2,
                   final float y2) {

        // Example: recall 2, precision 1, y1 = 0.5 and y2 = 0.2 give 0.4 - 0.5 = -0.1, returned as
        // 0.1.
        float diff = ((float) recall) * y2 - ((float) precision) * y1;

        if (diff < 0) {
            return - diff;
        } else {
            return diff;
        }
        
    }
}
