package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD5GoCreator extends ClassifierCreator
{
	ThresholdD5GoCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D5Classifier on the go multiset extractor with third argument
	 * ResultTable.BREAKEVEN. ThresholdD5GoFMaxCreator is identical but passes ResultTable.FMAX.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
