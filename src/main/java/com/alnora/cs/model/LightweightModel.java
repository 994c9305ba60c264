package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.textcore.category.Categories;

import java.util.Map;

/**
 * A lightweight model that acts as a rating-less model for lightweight
 * predictions. A lightweight model is backed by a classifier and a map
 * of thresholds.
 * 
 */
class LightweightModel extends AbstractPredictModel {
  /**
   * Constructs a new <code>LightweightModel</code> using the given
   * classifier and thresholds.
   *
   * @param classifier a <code>Classifier</code> member.
   * @param thresholds A set of predetermined thresholds.
   */
    public LightweightModel(Classifier classifier, Map thresholds) {
      if (classifier == null || thresholds == null) throw new NullPointerException();
      // The given map is copied into the model's own threshold map, replacing any entries, so
      // later changes to the caller's map are not seen. Null arguments throw NullPointerException.
      setClassifier(classifier);
      getThresholds().clear();
      getThresholds().putAll(thresholds);
    } 

    ///////////////////////////////////////////////////

    /**
     * Returns the <code>Categories</code> set from the classifier.
     */
    protected Categories getCategories2() {
        return getClassifier().getCategories();
    }
 
    //////////////////////////////////////////////////////////
}
