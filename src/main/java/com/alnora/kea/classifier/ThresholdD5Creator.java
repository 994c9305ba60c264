/*
 * Creator of a ThresholdMetaClassifier over a D5Classifier on liquidMultiSetExtractor with
 * ResultTable.BREAKEVEN. Each call builds a new child, and create names only the outer wrapper.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD5Creator extends ClassifierCreator 
{	
	ThresholdD5Creator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D5Classifier with liquidMultiSetExtractor, wrapped with false, ResultTable.BREAKEVEN.
	 * ThresholdD5DCreator differs only in using liquidSetExtractor.
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.liquidMultiSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
