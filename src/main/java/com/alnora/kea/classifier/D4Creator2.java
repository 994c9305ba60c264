/*
 * Returns a bare D4Classifier on the go multiset extractor for the given categories, with no meta
 * wrapper; the ID and label go unchanged to ClassifierCreator.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.textcore.category.Categories;

class D4Creator2 extends ClassifierCreator
{
	D4Creator2(String classID,
									   String classLabel)
	{
		super(classID, classLabel);
	}

	AbstractClassifier instantiate(Categories categories)
	{
		return new D4Classifier(categories, ClassifierFactory.goMultiSetExtractor);
	}
}
