/*
 * Stacks three layers: a D4Classifier on the primary count settings, a SmallCMetaClassifier around
 * it, and a CalibrationMetaClassifier outermost. Each wrapper is given false, and every call
 * builds all three anew.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.count.D4Classifier;
import com.alnora.kea.classifier.implementation.meta.CalibrationMetaClassifier;
import com.alnora.kea.classifier.implementation.meta.SmallCMetaClassifier;
import com.alnora.textcore.category.Categories;

class D4SmallCalibratedCreator extends ClassifierCreator
{
    D4SmallCalibratedCreator(String name, String description) {
        super(name, description);
    }

    AbstractClassifier createClassifier(Categories terms)
    {
        // The inner two layers match D4SmallCreator exactly, so this creator adds only the
        // calibration layer on top.
        D4Classifier baseClassifier = new D4Classifier(terms, ClassifierFactory.PRIMARY_COUNT_SETTINGS);
        SmallCMetaClassifier secondLevel = new SmallCMetaClassifier(baseClassifier, false);
        // This creator keeps neither local; only the outermost wrapper is returned to the caller.
        return new CalibrationMetaClassifier(secondLevel, false);
    }
}
