/*
 * Measures the distance between two table points as the absolute difference of their y values;
 * both x coordinates are ignored.
 */
package com.alnora.kea.classifier.table;

class AbsDifferenceDistance extends TableDistance {

    AbsDifferenceDistance() {
    }

    float distance(final float x1,
                   final float y1,
                   final float x2,
                   final float y2) {
        // Example: y1 = 0.7 and y2 = 0.4 give -0.3, which is returned as 0.3.
        float yDist = y2 - y1;

        if (yDist < 0) {
            return - yDist;
        } else {
            return yDist;
        }

    }
}
