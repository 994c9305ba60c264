package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD5GoFMaxCreator extends ClassifierCreator
{
	ThresholdD5GoFMaxCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Uses the same base as ThresholdD5GoCreator, a D5Classifier on the go multiset extractor, but
	 * passes ResultTable.FMAX as the third argument.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
