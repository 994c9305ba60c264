/*
 * Computes the false positive rate for the category from the shared counts matrix: false positives
 * divided by all actual negatives.
 */
package com.alnora.kea.evaluation;

class FPRate extends AbstractTwoClassStatistician {

	public FPRate(TwoClassChiefStatistician chiefStatistician) {
		super(chiefStatistician);
	}

	public String getName() {
		return "False Positive Rate";
	}

	public String getDescription() {
  		return "The False Positive Rate for a given category. This is defined as:\n" 
			+ "        FalsePositives\n"
			+ "------------------------------\n"
			+ "FalsePositives + TrueNegatives\n";
	}

	/**
	The value is given by: 
	FalsePositives / (FalsePositives + TrueNegatives) 
	@return <code>FalsePositives / (FalsePositives + TrueNegatives)</code>
	*/
	public Object getValue() {
		float[][] c = (float[][])countsMatrix.getValue();
		if (c == null) {
			return null;
		}
		float result = 0;
		// Rows are the actual class and columns the predicted class, so row NEG holds the actual
		// negatives.
		float tn = c[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.NEG_INDEX];
		float fp = c[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX];
		// Example: fp = 3 and tn = 9 give 3/12 = 0.25. With no actual negatives the rate is 0.
		if (tn + fp != 0) {
			result = fp / (tn + fp);
		}
		return new Float(result);
	}

}
