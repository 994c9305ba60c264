/*
 * Declares a classifier that also holds another classifier, set and read through its accessors.
 */
package com.alnora.kea.classifier.implementation;

import com.alnora.kea.classifier.Classifier;

public interface MetaClassifier  extends Classifier {
    void setClassifier(Classifier classifier);
    Classifier getClassifier();
}
