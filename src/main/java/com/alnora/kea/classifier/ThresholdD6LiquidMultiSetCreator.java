package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD6LiquidMultiSetCreator extends ClassifierCreator
{
	ThresholdD6LiquidMultiSetCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D6Classifier on the liquid multiset extractor with third argument
	 * ResultTable.BREAKEVEN. ThresholdD6LiquidCreator differs only in using the set extractor.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D6Classifier(categories, ClassifierFactory.liquidMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
