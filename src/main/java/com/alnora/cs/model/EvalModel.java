package com.alnora.cs.model;

/**
 * A build model that also exposes evaluation settings and results, whole-model and per category.
 */
public interface EvalModel extends BuildModel {

    /**
     * String to identify the property.
     */
    public static final String PROP_EVAL_TIME = "com.alnora.cs.model.evalTime";

    /*
     * This method sets the evaluation ratio used for the given
     * Category
     */
    void setRPRatio (String element, int r, int p);

    /*
     * This method gets the Recall quantity used for the given
     * Category
     */
    int getRQuantity (String element);

    /*
     * This method gets the Precision quantity used for the given
     * Category
     */
    int getPQuantity (String element);

    ModelEvaluationData getEvaluationData();

    /**
     * Per-category results, looked up by category name.
     */
    CategoryEvaluationData getEvaluationData (String categoryName);

}
