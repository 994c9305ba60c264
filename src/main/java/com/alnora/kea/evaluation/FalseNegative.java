/*
 * Reports the false negative count for the category. The count is the shared counts matrix cell
 * for actual positives that were predicted negative.
 */
package com.alnora.kea.evaluation;

public class FalseNegative extends AbstractTwoClassStatistician {

	public FalseNegative(TwoClassChiefStatistician chiefStatistician) {
		super(chiefStatistician);
	}

	public String getName() {
		return "FalseNegative";
	}

	public String getDescription() {
		return "The FalseNegative Count for a given category.";
	}

	public Object getValue() {
		float[][] v = (float[][])countsMatrix.getValue();
		if (v == null) {
			return null;
		}
		return new Float(v[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.NEG_INDEX]);
	}

}
