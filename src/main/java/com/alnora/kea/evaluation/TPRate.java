/*
 * Recall under another name: only the name and description change, so its value always equals
 * Recall's.
 */
package com.alnora.kea.evaluation;

class TPRate extends Recall {
    public TPRate(TwoClassChiefStatistician chief) {
        super(chief);
    }
    
    public String getName() { return "True Positive Rate"; }
    
    public String getDescription() {
        return
            "The True Positive Rate for a given category. This is defined as:\n"+
            "        TruePositives\n"+
            "------------------------------\n"+
            "TruePositives + FalseNegatives\n";
    }
}
