/*
 * Reports the false positive count for the category. The count is the shared counts matrix cell
 * for actual negatives that were predicted positive.
 */
package com.alnora.kea.evaluation;

public class FalsePositive extends AbstractTwoClassStatistician {

	public FalsePositive(TwoClassChiefStatistician chiefStatistician) {
		super(chiefStatistician);
	}

	public String getName() {
		return "FalsePositive";
	}

	public String getDescription() {
		return "The FalsePositive Count for a given category.";
	}

	public Object getValue() {
		float[][] v = (float[][])countsMatrix.getValue();
		if (v == null) {
			return null;
		}
		return new Float(v[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX]);
	}

}
