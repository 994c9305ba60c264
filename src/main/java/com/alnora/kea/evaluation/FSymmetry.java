/*
 * Computes a signed balance between weighted false positives and weighted false negatives, divided
 * by the total count in the shared counts matrix. Positive values mean false positives outweigh
 * false negatives.
 */
package com.alnora.kea.evaluation;

public class FSymmetry extends AbstractTwoClassStatistician {

	private float precisionStrength = 0.5f;

	public FSymmetry(TwoClassChiefStatistician chiefStatistician) {
		super(chiefStatistician);
	}

	public String getName() {
		return "FSymmetry";
	}

	public String getDescription() {
		return "The FSymmetry for a given category. This is defined as:\n"
			+ "FalsePositives - FalseNegatives\n";
	}

	public void setPrecisionStrength(float precisionStrength_) {
		if (precisionStrength_ < 0 || precisionStrength_ > 1) {
			throw new IllegalArgumentException("FSymmetry.setPrecisionStrength: "
					+ "ratio values must be between 0 and 1");
		}
		this.precisionStrength = precisionStrength_;
	}

	public Object getValue() {
		float[][] c = (float[][])super.countsMatrix.getValue();
		if (c == null) {
			return null;
		}
		float fp = c[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX];
		float fn = c[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.NEG_INDEX];
		// The total is the sum of all four cells, which is every counted prediction.
		float count = fp + fn
			+ c[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX] 
			+ c[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.NEG_INDEX];
		// Example: fp = 4, fn = 2, tp = 10, tn = 4 at weight 0.5 give (2 - 1)/20 = 0.05. If all
		// counts are zero, the float division gives NaN instead of throwing.
		float result = ((precisionStrength*fp) - (1 - precisionStrength)*fn) / count;
		return new Float(result);
	}

}
