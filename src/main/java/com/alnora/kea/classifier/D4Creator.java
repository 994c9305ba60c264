package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.textcore.category.Categories;

class D4Creator extends ClassifierCreator
{
    D4Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier instantiate(Categories categories)
    {
        // Bare D4Classifier on the deFunct multi-set extractor ("M" as in TD4M and SD4M), with no
        // meta-classifier wrapper. A new instance is built each call.
        return new D4Classifier(categories, ClassifierFactory.deFunctMultiSetExtractor);
    }
}
