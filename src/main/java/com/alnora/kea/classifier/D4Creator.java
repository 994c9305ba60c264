package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.textcore.category.Categories;

class D4Creator extends ClassifierCreator
{
    D4Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Bare D4Classifier on primary settings, with no meta-classifier wrapper. A new instance
        // is built each call.
        return new D4Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS);
    }
}
