/*
 * Wraps a new D3Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D3ThresholdOneCreator extends ClassifierCreator
{
    D3ThresholdOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D3ThresholdZeroCreator only in the final wrapper argument, 1 here against 0
        // there.
        return new ThresholdMetaClassifier(new D3Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 1);
    }
}
