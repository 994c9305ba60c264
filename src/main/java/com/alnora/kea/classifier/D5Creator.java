package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D5Classifier;
import com.alnora.textcore.category.Categories;

class D5Creator extends ClassifierCreator
{
    D5Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier instantiate(Categories categories)
    {
        // Bare D5Classifier on the deFunct set extractor and no wrapper, as D6Creator.
        return new D5Classifier(categories, ClassifierFactory.deFunctSetExtractor);
    }
}
