/*
 * Creator of a ThresholdMetaClassifier over a D4Classifier that reads through goMultiSetExtractor.
 * The extractor is taken from a static ClassifierFactory field, so every classifier made here
 * refers to that same field's value.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD4ECreator extends ClassifierCreator 
{	
	ThresholdD4ECreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D4Classifier with goMultiSetExtractor, wrapped with false, ResultTable.FMAX.
	 * ThresholdD4DCreator uses deFunctMultiSetExtractor with the same arguments.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D4Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
