/*
 * Wraps a new D5Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D5ThresholdZeroCreator extends ClassifierCreator
{
    D5ThresholdZeroCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D5ThresholdOneCreator in both the settings object and the final wrapper
        // argument.
        return new ThresholdMetaClassifier(new D5Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 0);
    }
}
