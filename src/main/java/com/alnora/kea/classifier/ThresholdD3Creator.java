/*
 * Creator of a ThresholdMetaClassifier around a D3Classifier that reads through
 * deFunctMultiSetExtractor and uses ResultTable.BREAKEVEN. Each call builds a new child and
 * wrapper, and create then names the wrapper.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD3Creator extends ClassifierCreator 
{	
	ThresholdD3Creator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * Wraps a new D3Classifier with deFunctMultiSetExtractor in a ThresholdMetaClassifier(false,
	 * ResultTable.BREAKEVEN). ThresholdD3FMaxCreator differs only in passing ResultTable.FMAX.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D3Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
