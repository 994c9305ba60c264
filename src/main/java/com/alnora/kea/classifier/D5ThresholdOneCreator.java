/*
 * Wraps a new D5Classifier on D5_THRESHOLD_COUNT_SETTINGS in a ThresholdMetaClassifier given false
 * and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D5ThresholdOneCreator extends ClassifierCreator
{
    D5ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // D5ThresholdZeroCreator takes PRIMARY_COUNT_SETTINGS, so the two D5 threshold variants
        // differ in settings as well as in the last argument.
        return new ThresholdMetaClassifier(new D5Classifier(terms, ClassifierFactory.D5_THRESHOLD_COUNT_SETTINGS), false, 1);
    }
}
