/*
 * Wraps a new D2Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D2Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D2ThresholdOneAltCreator extends ClassifierCreator
{
    D2ThresholdOneAltCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D2ThresholdOneCreator only in the settings object, PRIMARY here against
        // SECONDARY there.
        return new ThresholdMetaClassifier(new D2Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 1);
    }
}
