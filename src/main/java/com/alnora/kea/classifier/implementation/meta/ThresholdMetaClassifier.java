package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.kea.classifier.FastModelClassifier;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;

/**
 * Calibrates the sub classifier's strengths and clips them at the thresholds chosen from its
 * leave-one-out predictions: a category keeps its calibrated strength only when the raw strength
 * lies above its threshold, else it gets none. The thresholds maximize F (ResultTable.FMAX) or
 * balance recall and precision (ResultTable.BREAKEVEN).
 */
public class ThresholdMetaClassifier extends AbstractResultsMetaClassifier
	implements FastModelClassifier
{
	public ThresholdMetaClassifier(AbstractClassifier subClassifier, boolean normalize, int evalOption) {
		super(subClassifier, normalize, evalOption);
		initClassifier(subClassifier);
	}

	public CategoryStrengths getPrediction(Document document)
		throws Extractor.Exception
	{
		return clip(super.getPrediction(document));
	}

	public CategoryStrengths getLOOPrediction(Document document)
		throws Extractor.Exception
	{
		return clip(super.getLOOPrediction(document));
	}

	/**
	 * Replaces the category's threshold, on the sub classifier's scale, until the thresholds are
	 * next recomputed; returns the threshold rounded to the result table's buckets.
	 */
	public float setThreshold(Category category, float threshold) {
		return resultTable.setThreshold(category, threshold).threshold();
	}

	private CategoryStrengths clip(CategoryStrengths strengths) {
		final ConfusionThreshold[] thresholds = resultTable.getThresholds();
		final float[] cutoffs = new float[categoryCount];
		for (int i = 0; i < categoryCount; i++)
			cutoffs[i] = thresholds[i].threshold();
		final CategoryStrengths result = calibrationTable.transform(strengths, cutoffs);
		result.freeze();
		return result;
	}
}
