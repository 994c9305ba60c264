package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD3Creator2 extends ClassifierCreator
{
	ThresholdD3Creator2(String classID,
										  String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D3Classifier on the go multiset extractor and wraps it in ThresholdMetaClassifier
	 * with ResultTable.BREAKEVEN as the third argument.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D3Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
