/*
 * Builds a D4Classifier on the go multiset extractor, wraps it in SmallCMetaClassifier, then wraps
 * that in CalibrationMetaClassifier, passing false to each wrapper.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.CalibrationMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class CalibratedSmallCD4Creator extends ClassifierCreator
{
	CalibratedSmallCD4Creator(String classID,
							  String classLabel)
	{
		super(classID, classLabel);
	}

	AbstractClassifier instantiate(Categories categories)
	{
		D4Classifier d4Classifier =
			new D4Classifier(categories, ClassifierFactory.goMultiSetExtractor);
		SmallCMetaClassifier smallCClassifier =
			new SmallCMetaClassifier(d4Classifier, false);

		// Calibration is the outermost layer, so it receives the SmallCMetaClassifier rather than
		// the bare D4Classifier.
		return new CalibrationMetaClassifier(smallCClassifier, false);
	}
}
