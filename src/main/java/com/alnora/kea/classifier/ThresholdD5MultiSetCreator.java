package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD5MultiSetCreator extends ClassifierCreator
{
	ThresholdD5MultiSetCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D5Classifier on the deFunct multiset extractor with third argument
	 * ResultTable.BREAKEVEN. ThresholdD5Creator2 is the same but passes ResultTable.FMAX.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
