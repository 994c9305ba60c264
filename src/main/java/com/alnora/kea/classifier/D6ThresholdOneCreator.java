/*
 * Wraps a new D6Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D6ThresholdOneCreator extends ClassifierCreator
{
    D6ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // D6ThresholdZeroCreator uses PRIMARY settings with 0, so the two differ in both settings
        // and final argument.
        return new ThresholdMetaClassifier(new D6Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 1);
    }
}
