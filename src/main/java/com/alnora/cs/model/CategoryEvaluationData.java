/*
 * Declares read access to evaluation results: two-class counts with their documents, per-document
 * strength, precision, recall and F-measure with point series, top-N series, ROC points and hull,
 * discrimination, information gain and feature tables.
 */
package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.util.ArrayList;

public interface CategoryEvaluationData {

    /**
     * The document list and its count take the same actual and predicted arguments.
     */
    public ArrayList getTwoClassDocuments(int actual, int predicted);
    public int getTwoClassCounts(int actual, int predicted);

    public float getStrength(Document doc);
    public float getPrecision();
    public float[][] getPrecisionPoints();
    public float getRecall();
    public float[][] getRecallPoints();
    public float getFMeasure();
    public float[][] getFMeasurePoints();
    public float[][] getTopNPrecisionPoints();
    public float[][] getTopNRecallPoints();
    public float[][] getROCPoints();
    public float[][] getROCHullPoints();
    
    public float getDiscrimination();
    public TableModel getFeatureTable();
    /**
     * Unlike the no-argument form, this returns an array of tables for one document.
     */
    public TableModel[] getFeatureTable(Document doc);

    public float getInformationGain();
}
