/*
 * Each call of instantiate builds a new D2Classifier over the given categories and the static
 * deFunctMultiSetExtractor of ClassifierFactory, wraps it in a ThresholdMetaClassifier with false
 * and ResultTable.FMAX, and returns the wrapper; the constructor only hands name and label to
 * ClassifierCreator.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD2FMaxCreator extends ClassifierCreator
{
	ThresholdD2FMaxCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Identical to ThresholdD2Creator except the third ThresholdMetaClassifier argument is
	 * ResultTable.FMAX instead of ResultTable.BREAKEVEN.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D2Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
