/*
 * Creator that builds a D4Classifier over the given categories with deFunctMultiSetExtractor and
 * wraps it in a SmallCMetaClassifier with flag false. The wrapper is what create names and
 * returns.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class SmallCD4Creator extends ClassifierCreator 
{	
	SmallCD4Creator  (final String name, final String description)
	{
		super (name, description);
	}
	
	AbstractClassifier instantiate (final Categories categories) {
		final D4Classifier child = 
			new D4Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor);
		return new SmallCMetaClassifier(child, false);
	}
}
