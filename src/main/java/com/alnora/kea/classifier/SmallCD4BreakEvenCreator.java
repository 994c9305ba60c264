/*
 * Builds a D4Classifier on the shared deFunct multiset extractor and wraps it in a
 * SmallCMetaClassifier, which calibrates the D4 strengths with a table built from its
 * leave-one-out predictions.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;

class SmallCD4BreakEvenCreator extends ClassifierCreator
{
	SmallCD4BreakEvenCreator(String classID,
									   String classLabel)
	{
		super(classID, classLabel);
	}

	AbstractClassifier instantiate(Categories categories)
	{
		D4Classifier baseClassifier =
			new D4Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor);
		// Normalize is false, and ResultTable.BREAKEVEN replaces the ResultTable.FMAX that the
		// two-argument SmallCMetaClassifier constructor passes.
		return new SmallCMetaClassifier(baseClassifier, false, ResultTable.BREAKEVEN);
	}
}
