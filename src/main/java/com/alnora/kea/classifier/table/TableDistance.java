/*
 * Contract for a float distance between two (x, y) points, which subclasses define.
 */
package com.alnora.kea.classifier.table;

abstract class TableDistance {

    abstract float distance(final float x1,
                            final float y1,
                            final float x2,
                            final float y2);
}
