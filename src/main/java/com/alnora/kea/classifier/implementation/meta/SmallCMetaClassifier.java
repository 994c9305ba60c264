package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.FastModelClassifier;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;

/**
 * Calibrates the sub classifier's strengths with the calibration table built from its
 * leave-one-out predictions. The thresholds are left to the user of the result table, which
 * chooses them by F-maximum (ResultTable.FMAX) or break-even (ResultTable.BREAKEVEN).
 */
public class SmallCMetaClassifier extends AbstractResultsMetaClassifier
	implements FastModelClassifier
{
	public SmallCMetaClassifier(AbstractClassifier subClassifier, boolean normalize) {
		this(subClassifier, normalize, ResultTable.FMAX);
	}

	public SmallCMetaClassifier(AbstractClassifier subClassifier, boolean normalize, int evalOption) {
		super(subClassifier, normalize, evalOption);
		initClassifier(subClassifier);
	}

	public CategoryStrengths getPrediction(Document document)
		throws Extractor.Exception
	{
		return calibrate(super.getPrediction(document));
	}

	public CategoryStrengths getLOOPrediction(Document document)
		throws Extractor.Exception
	{
		return calibrate(super.getLOOPrediction(document));
	}

	private CategoryStrengths calibrate(CategoryStrengths strengths) {
		final CategoryStrengths result = calibrationTable.transform(strengths);
		result.freeze();
		return result;
	}
}
