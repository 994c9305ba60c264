/*
 * Builds a D6Classifier on the liquid set extractor for the given categories and returns it
 * wrapped in ThresholdMetaClassifier with false and ResultTable.BREAKEVEN.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD6LiquidCreator extends ClassifierCreator
{
	ThresholdD6LiquidCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Uses liquidSetExtractor rather than liquidMultiSetExtractor. Apart from that it is identical
	 * to ThresholdD6LiquidMultiSetCreator.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		// Each call builds a new D6Classifier, so every returned wrapper has its own base
		// classifier, while all of them use the same static extractor field on ClassifierFactory.
		return new ThresholdMetaClassifier
			(new D6Classifier(categories, ClassifierFactory.liquidSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
