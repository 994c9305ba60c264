/*
 * Builds a D6Classifier on the shared go multiset extractor and wraps it in a
 * ThresholdMetaClassifier.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class ThresholdD6GoFMaxCreator extends ClassifierCreator
{
	ThresholdD6GoFMaxCreator(String classID,
							 String classLabel)
	{
		super(classID, classLabel);
	}

	AbstractClassifier instantiate(Categories categories)
	{
		// Normalize is false and the third argument is ResultTable.FMAX.
		// ThresholdD6LiquidMultiSetCreator differs in both the extractor (liquid) and this option
		// (BREAKEVEN).
		return new ThresholdMetaClassifier
			(new D6Classifier(categories, ClassifierFactory.goMultiSetExtractor),
				false, ResultTable.FMAX);
	}
}
