package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD6ECreator extends ClassifierCreator 
{	
	ThresholdD6ECreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D6Classifier with goMultiSetExtractor, wrapped in ThresholdMetaClassifier(false,
	 * ResultTable.BREAKEVEN). It is built the same way as ThresholdD1ECreator apart from the child
	 * class.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D6Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
