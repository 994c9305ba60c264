/*
 * Builds a D4Classifier on the primary count settings and wraps it in a SmallCMetaClassifier with
 * flag false. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4SmallCreator extends ClassifierCreator
{
    D4SmallCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Same base classifier and settings as D4ThresholdOneCreator and D4ThresholdZeroCreator;
        // only the wrapper type differs.
        D4Classifier baseClassifier = new D4Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS);
        return new SmallCMetaClassifier(baseClassifier, false);
    }
}
