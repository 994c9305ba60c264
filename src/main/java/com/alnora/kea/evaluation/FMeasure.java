/*
 * Computes a weighted F-measure for the category from the shared two-class counts matrix, which
 * every statistician built on the same chief statistician reads.
 */
package com.alnora.kea.evaluation;

public class FMeasure extends AbstractTwoClassStatistician {

	/**
	 * Weight of false positives in the denominator; false negatives get 1 minus it. At 0.5 this
	 * equals 2tp/(2tp+fp+fn), the usual F-measure. At 1 it reduces to precision, and at 0 to
	 * recall.
	 */
	private float precisionStrength = 0.5f;

	public FMeasure(TwoClassChiefStatistician chiefStatistician) {
		super(chiefStatistician);
	}

	public String getName() {
		return "FMeasure";
	}

	public String getDescription() {
		return "The F-Measure for a given category. This is defined as:\n"
			+ "2 * Recall * Precision\n"
			+ "----------------------\n"
			+ "  Recall + Precision\n";
	}

	public void setPrecisionStrength(float precisionStrength_) {
		if (precisionStrength_ < 0 || precisionStrength_ > 1) {
			throw new IllegalArgumentException("FMeasure.setPrecisionStrength: "
					+ "ratio values must be between 0 and 1");
		}
		this.precisionStrength = precisionStrength_;
	}

	public Object getValue() {
		float[][] c = (float[][])super.countsMatrix.getValue();
		// No counts yet means no value, which toString reports as no predictions.
		if (c == null) {
			return null;
		}
		float result = 0;
		float tp = c[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX];
		float fp = c[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX];
		float fn = c[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.NEG_INDEX];
		// Example: tp = 8, fp = 2, fn = 4 at weight 0.5 give 8/(8+1+2) = 0.727.
		float denom = tp + precisionStrength*fp + (1 - precisionStrength)*fn;
		// With no true positives, false positives or false negatives, the result stays 0.
		if (denom != 0) {
			result = tp / denom;
		}
		return new Float(result);
	}

}
