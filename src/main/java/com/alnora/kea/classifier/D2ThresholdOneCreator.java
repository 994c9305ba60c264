/*
 * Wraps a new D2Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D2ThresholdOneCreator extends ClassifierCreator
{
    D2ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Same settings and wrapper arguments as D1ThresholdOneCreator, with only the inner
        // classifier type changed.
        return new ThresholdMetaClassifier(new D2Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 1);
    }
}
