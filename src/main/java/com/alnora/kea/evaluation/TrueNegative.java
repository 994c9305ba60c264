/*
 * Reports the true-negative count for one category by reading the inherited two-class counts
 * matrix and returning its actual-negative, predicted-negative cell as a Float.
 */
package com.alnora.kea.evaluation;

/**
 * The TrueNegative Count for a given category.
 *
 */
public class TrueNegative extends AbstractTwoClassStatistician {

    public TrueNegative(TwoClassChiefStatistician chief) {
        super(chief);
    }

    public String getName() {
        return "TrueNegative";
    }

    public String getDescription() {
        return "The TrueNegative Count for a given category.";
    }

    public Object getValue() {
        float[][] matrix = (float[][]) countsMatrix.getValue();
        // When no matrix exists yet, null is returned rather than a zero count.
        if (matrix == null) {
            return null;
        }
        float count = matrix[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.NEG_INDEX];
        return new Float(count);
    }
}
