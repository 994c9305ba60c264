/*
 * Same construction as ThresholdD5Creator, except that the D5Classifier reads through
 * liquidSetExtractor, with the wrapper flag false and ResultTable.BREAKEVEN.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD5DCreator extends ClassifierCreator 
{	
	ThresholdD5DCreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D5Classifier(categories, ClassifierFactory.liquidSetExtractor),
				false, ResultTable.BREAKEVEN);
	}
}
