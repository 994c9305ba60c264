/*
 * Computes precision for one category from its chief statistician's two-class counts matrix.
 */
package com.alnora.kea.evaluation;

public class Precision extends AbstractTwoClassStatistician {
    public Precision(TwoClassChiefStatistician chief) {
        super(chief);
    }
    
    public String getName() { return "Precision"; }
    public String getDescription() {
        return
            "The Precision for a given category. This is defined as:\n"+
            "        TruePositives\n"+
            "------------------------------\n"+
            "TruePositives + FalsePositives\n";
    }
    
    public Object getValue() {
        float[][] table = (float[][])countsMatrix.getValue();
        if (table == null) return null;
        float result = 0.0f;
        // True positives sit at [POS][POS] and false positives at [NEG][POS]. Example: 3 and 1
        // give 0.75, and a zero denominator yields 0.
        float numerator   = table[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX];
        float denominator = numerator
                + table[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX];
        if (denominator != 0.0f) {
            result = numerator / denominator;
        }
        return new Float(result);
    }
}
