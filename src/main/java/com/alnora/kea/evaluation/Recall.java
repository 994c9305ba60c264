/*
 * Computes recall for one category from its chief statistician's two-class counts matrix.
 */
package com.alnora.kea.evaluation;

public class Recall extends AbstractTwoClassStatistician {
    public Recall(TwoClassChiefStatistician chief) {
        super(chief);
    }
    
    public String getName() { return "Recall"; }
    public String getDescription() {
        return
            "The Recall for a given category. This is defined as:\n"+
            "        TruePositives\n"+
            "------------------------------\n"+
            "TruePositives + FalseNegatives\n";
    }
    
    public Object getValue() {
        float[][] table = (float[][])countsMatrix.getValue();
        if (table == null) return null;
        float result = 0.0f;
        // False negatives sit at [POS][NEG]. Example: 3 true positives and 2 false negatives give
        // 0.6, and a zero denominator yields 0.
        float numerator   = table[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX];
        float denominator = numerator
                + table[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.NEG_INDEX];
        if (denominator != 0.0f) {
            result = numerator / denominator;
        }
        return new Float(result);
    }
}
