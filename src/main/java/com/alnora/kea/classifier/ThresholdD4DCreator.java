/*
 * Creator pairing a D4Classifier on deFunctMultiSetExtractor with a ThresholdMetaClassifier set to
 * ResultTable.FMAX, unlike the BREAKEVEN creators for D1, D3 and D5.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD4DCreator extends ClassifierCreator 
{	
	ThresholdD4DCreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D4Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
