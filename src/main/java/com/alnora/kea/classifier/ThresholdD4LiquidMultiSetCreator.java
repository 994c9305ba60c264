package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD4LiquidMultiSetCreator extends ClassifierCreator
{
	ThresholdD4LiquidMultiSetCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D4Classifier on the liquid multiset extractor and wraps it in
	 * ThresholdMetaClassifier with ResultTable.BREAKEVEN as the third argument.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D4Classifier(categories, ClassifierFactory.liquidMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
