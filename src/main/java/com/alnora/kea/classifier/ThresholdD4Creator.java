package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD4Creator extends ClassifierCreator
{
	ThresholdD4Creator(String classID,
					   String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Wraps the same way as ThresholdD2Creator, but around a D4Classifier on the deFunct multiset
	 * extractor, with third argument ResultTable.BREAKEVEN.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D4Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
