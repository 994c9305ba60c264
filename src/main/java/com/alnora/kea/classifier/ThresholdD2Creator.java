package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD2Creator extends ClassifierCreator
{
	ThresholdD2Creator(String classID,
					   String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D2Classifier on the deFunct multiset extractor and wraps it in
	 * ThresholdMetaClassifier with ResultTable.BREAKEVEN as the third argument.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D2Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
