/*
 * Builds a D1Classifier on the primary count settings and wraps it in a ThresholdMetaClassifier
 * given false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D1ThresholdOneAltCreator extends ClassifierCreator
{
    D1ThresholdOneAltCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D1ThresholdOneCreator only in the settings object, PRIMARY here against
        // SECONDARY there.
        return new ThresholdMetaClassifier(new D1Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 1);
    }
}
