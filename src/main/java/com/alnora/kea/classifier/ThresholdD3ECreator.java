package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD3ECreator extends ClassifierCreator 
{	
	ThresholdD3ECreator  (final String name, final String description)
	{
		super (name, description);
	}
	
	/**
	 * D3Classifier with goMultiSetExtractor and last argument ResultTable.FMAX. This sets it apart
	 * from ThresholdD3Creator (deFunctMulti, BREAKEVEN) and ThresholdD3FMaxCreator (deFunctMulti,
	 * FMAX).
	 */
	AbstractClassifier instantiate (final Categories categories) {
		return new ThresholdMetaClassifier
			(new D3Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
