/*
 * Builds a D4Classifier on the go multiset extractor and wraps it in SmallCMetaClassifier with
 * false.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class SmallCD4Creator2 extends ClassifierCreator
{
	SmallCD4Creator2(String classID,
									   String classLabel)
	{
		super(classID, classLabel);
	}

	AbstractClassifier instantiate(Categories categories)
	{
		D4Classifier baseClassifier =
			new D4Classifier(categories, ClassifierFactory.goMultiSetExtractor);
		// CalibratedSmallCD4Creator builds this same pair and then wraps it again in
		// CalibrationMetaClassifier.
		return new SmallCMetaClassifier(baseClassifier, false);
	}
}
