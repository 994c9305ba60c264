package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD2GoCreator extends ClassifierCreator
{
	ThresholdD2GoCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Uses the go multiset extractor where ThresholdD2Creator uses the deFunct one. The third
	 * argument is ResultTable.BREAKEVEN.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D2Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
