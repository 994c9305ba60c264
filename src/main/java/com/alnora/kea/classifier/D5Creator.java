package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.textcore.category.Categories;

class D5Creator extends ClassifierCreator
{
    D5Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // Bare count settings and no wrapper. Both D5 threshold creators use primary or
        // D5-specific settings instead.
        return new D5Classifier(terms, ClassifierFactory.BARE_COUNT_SETTINGS);
    }
}
