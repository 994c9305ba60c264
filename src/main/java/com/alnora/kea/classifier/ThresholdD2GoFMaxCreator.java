package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD2GoFMaxCreator extends ClassifierCreator 
{	
	ThresholdD2GoFMaxCreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D2Classifier with goMultiSetExtractor, wrapped in ThresholdMetaClassifier(false,
	 * ResultTable.FMAX). Every classifier built here reads the same shared extractor field.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D2Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
