/*
 * Returns a classifier on each call; extends Serializable, so implementations must be
 * serializable.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;

import java.io.Serializable;

interface ModelClassifierFactory extends Serializable {
    Classifier createClassifier();
}
