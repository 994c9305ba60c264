/*
 * Threshold confusion counts whose F-measure weights precision and recall by the integers from an
 * RPRatio.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.table.RPRatio;

public class ConfusionWeighted extends ConfusionThreshold {

	final private RPRatio ratio;

	public ConfusionWeighted
			(final RPRatio ratio, final float thresholdValue, 
	  		 float truePositives, float falsePositives,
	 		 float trueNegatives, float falseNegatives,
			 float unratedPositives, float unratedNegatives)
	{
			super(thresholdValue, truePositives, falsePositives,
			   	trueNegatives, falseNegatives,
			   	unratedPositives, unratedNegatives);
			this.ratio = ratio;
	}

	/**
	 * Computes (p+r)tp/((p+r)tp+p·fp+r·fn), which is plain F1 when p=r=1. With recall 2, precision
	 * 1, tp=8, fp=4 and fn=2, the result is 24/32 = 0.75.
	 */
	public float fMeasure() {
		int recall = ratio.recall();
		int precision = ratio.precision();
	  	final float denom = ((precision + recall) * truePositives 
					+ precision * falsePositives 
					+ recall * falseNegatives);
	  	return denom == 0 ? 0 : (precision + recall) * truePositives / denom;
	}
}
