package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD1ECreator extends ClassifierCreator 
{	
	ThresholdD1ECreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * Same as ThresholdD1Creator except for the extractor: this one uses goMultiSetExtractor
	 * instead of deFunctMultiSetExtractor. Both pass false, ResultTable.BREAKEVEN.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D1Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
