/*
 * Reports the true-positive count for one category by reading the inherited two-class counts
 * matrix and returning its actual-positive, predicted-positive cell as a Float.
 */
package com.alnora.kea.evaluation;

/**
 * The TruePositive Count for a given category.
 *
 */
public class TruePositive extends AbstractTwoClassStatistician {

    public TruePositive(TwoClassChiefStatistician chief) {
        super(chief);
    }

    public String getName() {
        return "TruePositive";
    }

    public String getDescription() {
        return "The TruePositive Count for a given category.";
    }

    public Object getValue() {
        float[][] matrix = (float[][]) countsMatrix.getValue();
        // When no matrix exists yet, null is returned rather than a zero count.
        if (matrix == null) {
            return null;
        }
        float count = matrix[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX];
        return new Float(count);
    }
}
