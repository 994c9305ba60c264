/*
 * Wraps a new D3Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D3Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D3ThresholdZeroCreator extends ClassifierCreator
{
    D3ThresholdZeroCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Uses SECONDARY settings, as D4ThresholdZeroAltCreator does. D1ThresholdZeroCreator,
        // D4ThresholdZeroCreator, D5ThresholdZeroCreator and D6ThresholdZeroCreator take PRIMARY
        // instead.
        return new ThresholdMetaClassifier(new D3Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 0);
    }
}
