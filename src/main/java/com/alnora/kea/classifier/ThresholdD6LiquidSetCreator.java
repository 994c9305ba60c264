package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class ThresholdD6LiquidSetCreator extends ClassifierCreator
{
	ThresholdD6LiquidSetCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Uses liquidSetExtractor rather than liquidMultiSetExtractor. Apart from that it is identical
	 * to ThresholdD6LiquidCreator.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D6Classifier(categories, ClassifierFactory.liquidSetExtractor), false, 1);
	}
}
