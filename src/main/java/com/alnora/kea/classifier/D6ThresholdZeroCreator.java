/*
 * Wraps a new D6Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D6ThresholdZeroCreator extends ClassifierCreator
{
    D6ThresholdZeroCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Same settings and wrapper arguments as D1ThresholdZeroCreator, D4ThresholdZeroCreator
        // and D5ThresholdZeroCreator, with only the inner classifier changed.
        return new ThresholdMetaClassifier(new D6Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 0);
    }
}
