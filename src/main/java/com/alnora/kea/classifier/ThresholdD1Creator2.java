package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD1Creator2 extends ClassifierCreator
{
	ThresholdD1Creator2(String classID,
										  String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D1Classifier on the go multiset extractor and passes ResultTable.FMAX as the third
	 * argument, as the creators named Zero do.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D1Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
