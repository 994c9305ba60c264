/*
 * Builds a D4Classifier on the secondary count settings and wraps it in a SmallCMetaClassifier
 * with flag false. Each call returns a newly built pair.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4SmallAltCreator extends ClassifierCreator
{
    D4SmallAltCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Differs from D4SmallCreator only in taking SECONDARY rather than PRIMARY settings.
        D4Classifier baseClassifier = new D4Classifier(terms, ClassifierFactory.SECONDARY_COUNT_SETTINGS);
        // Uses the two-argument wrapper constructor, unlike D4SmallOneCreator, which passes an
        // extra 1.
        return new SmallCMetaClassifier(baseClassifier, false);
    }
}
