/*
 * Wraps a new D1Classifier on the primary count settings in a ThresholdMetaClassifier given false
 * and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D1Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D1ThresholdZeroCreator extends ClassifierCreator
{
    D1ThresholdZeroCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Same construction as D1ThresholdOneAltCreator except the last wrapper argument, 0 here
        // against 1 there.
        return new ThresholdMetaClassifier(new D1Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS), false, 0);
    }
}
