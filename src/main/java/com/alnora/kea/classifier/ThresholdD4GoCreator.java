package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD4GoCreator extends ClassifierCreator
{
	ThresholdD4GoCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D4Classifier on the go multiset extractor with third argument
	 * ResultTable.BREAKEVEN. D4Creator2 returns this base classifier unwrapped.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D4Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
