/*
 * The constructor only passes name and description to ClassifierCreator; instantiate creates a
 * fresh D3Classifier on the given categories with ClassifierFactory's static
 * deFunctMultiSetExtractor and returns it wrapped in a ThresholdMetaClassifier built with false
 * and ResultTable.FMAX.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD3FMaxCreator extends ClassifierCreator 
{	
	ThresholdD3FMaxCreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * Same child and extractor as ThresholdD3Creator, but the last argument is ResultTable.FMAX
	 * instead of ResultTable.BREAKEVEN.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D3Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
