/*
 * Wraps a new D4Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4ThresholdZeroCreator extends ClassifierCreator
{
    D4ThresholdZeroCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Same inner classifier and settings as D4SmallCreator, wrapped by the threshold
        // meta-classifier instead of SmallCMetaClassifier.
        return new ThresholdMetaClassifier(new D4Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 0);
    }
}
