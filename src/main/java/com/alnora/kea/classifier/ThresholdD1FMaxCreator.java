package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD1FMaxCreator extends ClassifierCreator
{
	ThresholdD1FMaxCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D1Classifier on the deFunct multiset extractor with third argument
	 * ResultTable.FMAX.
	 * ThresholdD1Creator2 differs only in using the go extractor.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D1Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
