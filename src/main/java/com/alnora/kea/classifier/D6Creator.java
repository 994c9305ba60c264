package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D6Classifier;
import com.alnora.textcore.category.Categories;

class D6Creator extends ClassifierCreator
{
    D6Creator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier instantiate(Categories categories)
    {
        // Bare D6Classifier on the deFunct set extractor and no wrapper, unlike the D6 threshold
        // creators, which use multi-set extractors.
        return new D6Classifier(categories, ClassifierFactory.deFunctSetExtractor);
    }
}
