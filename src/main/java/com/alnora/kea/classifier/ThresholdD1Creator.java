/*
 * Creator of a ThresholdMetaClassifier around a D1Classifier, with a fresh pair built on each
 * call. ClassifierCreator.create sets the name and description on the returned wrapper, not on the
 * inner D1Classifier.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD1Creator extends ClassifierCreator 
{	
	ThresholdD1Creator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * Wraps a new D1Classifier with deFunctMultiSetExtractor in a ThresholdMetaClassifier(false,
	 * ResultTable.BREAKEVEN). ThresholdD1ECreator differs only in using goMultiSetExtractor.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D1Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
