/*
 * Wraps a new D4Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 0. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4ThresholdZeroAltCreator extends ClassifierCreator
{
    D4ThresholdZeroAltCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D4ThresholdZeroCreator only in taking SECONDARY rather than PRIMARY
        // settings.
        return new ThresholdMetaClassifier(new D4Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 0);
    }
}
