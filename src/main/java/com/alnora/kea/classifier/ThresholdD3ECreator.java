package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class ThresholdD3ECreator extends ClassifierCreator 
{	
	ThresholdD3ECreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D3Classifier with goMultiSetExtractor and last argument 0. This sets it apart from
	 * ThresholdD3Creator (deFunctMulti, 1) and ThresholdD3FMaxCreator (deFunctMulti, 0).
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D3Classifier(categories, ClassifierFactory.goMultiSetExtractor), false, 0);
	}
}
