/*
 * Wraps a new D4Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4ThresholdOneCreator extends ClassifierCreator
{
    D4ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D4ThresholdZeroCreator only in the last wrapper argument, 1 here against 0
        // there.
        return new ThresholdMetaClassifier(new D4Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 1);
    }
}
