/*
 * Wraps a new D1Classifier, built on the secondary count settings, in a ThresholdMetaClassifier
 * given false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D1ThresholdOneCreator extends ClassifierCreator
{
    D1ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // The terms go straight to the inner classifier; the wrapper receives only that classifier
        // and the two literal arguments.
        return new ThresholdMetaClassifier(new D1Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 1);
    }
}
