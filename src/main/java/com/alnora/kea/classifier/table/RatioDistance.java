/*
 * Base for distances that weight points by the recall and precision integers taken from an RPRatio
 * when constructed.
 */
package com.alnora.kea.classifier.table;

abstract class RatioDistance extends TableDistance {

    final int recall;
    final int precision;
    
    RatioDistance(final RPRatio ratio) {
        this.recall = ratio.recall();
        this.precision = ratio.precision();
    }

}
