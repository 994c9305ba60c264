/*
 * Read and threshold calls on a trained model: category names, per-category scores for a document,
 * thresholded results and per-category thresholds. Extends Serializable, so implementations must
 * be serializable.
 */
package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * The predict aspect of a model.
 *
 */
public interface PredictModel extends Serializable {
    Set getCategoryNames();

    Map getThresholdedClassification(Document doc) throws DocumentException;

    Map getClassification(Document doc) throws DocumentException;

    float getClassification(Document doc, String categoryName)
        throws DocumentException;

    void setThreshold(String category, float threshold);

    float getThreshold(String category);
}
