/*
 * Wraps a new D4Classifier on the secondary count settings in a ThresholdMetaClassifier given
 * false and 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.ThresholdMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4ThresholdOneAltCreator extends ClassifierCreator
{
    D4ThresholdOneAltCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // In the D1 and D2 Alt creators, Alt switches to PRIMARY. For D4 the order is reversed:
        // this Alt variant takes SECONDARY while D4ThresholdOneCreator takes PRIMARY.
        return new ThresholdMetaClassifier(new D4Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS), false, 1);
    }
}
