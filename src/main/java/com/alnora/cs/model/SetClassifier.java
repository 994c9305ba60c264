/*
 * One-method interface that hands a classifier to an implementing object.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;

interface SetClassifier {
    void setClassifier(Classifier classifier);
}
