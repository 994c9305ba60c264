package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class ThresholdD5MultiSetCreator extends ClassifierCreator
{
	ThresholdD5MultiSetCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	/**
	 * Builds a D5Classifier on the deFunct multiset extractor with third argument 1.
	 * ThresholdD5Creator2 is the same but passes 0.
	 */
	AbstractClassifier instantiate(Categories categories)
	{
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor), false, 1);
	}
}
