package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.textcore.category.Categories;

class D6Creator extends ClassifierCreator
{
    D6Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Bare count settings and no wrapper, unlike the D6 threshold creators, which use primary
        // or secondary settings.
        return new D6Classifier(terms, ClassifierFactory.BARE_COUNT_SETTINGS);
    }
}
