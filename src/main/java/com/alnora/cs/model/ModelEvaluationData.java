package com.alnora.cs.model;

/**
 * a set of data used for evaluations.
 */
public interface ModelEvaluationData {
    /**
     * Get the feature table for the model.
     */
    TableModel getFeatureTable();
}
