/*
 * Builds a D4Classifier on the secondary count settings and wraps it in a SmallCMetaClassifier
 * given false and an extra argument 1. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4SmallOneCreator extends ClassifierCreator
{
    D4SmallOneCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        D4Classifier baseClassifier = new D4Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS);
        // Same base as D4SmallAltCreator; the only difference is this three-argument wrapper
        // constructor with 1.
        return new SmallCMetaClassifier(baseClassifier, false, 1);
    }
}
