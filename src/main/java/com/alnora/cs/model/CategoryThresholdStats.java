package com.alnora.cs.model;

import com.alnora.kea.classifier.ClassifierSimple;
import com.alnora.kea.evaluation.DocumentTable;
import com.alnora.kea.evaluation.FMeasure;
import com.alnora.kea.evaluation.InformationGain;
import com.alnora.kea.evaluation.Precision;
import com.alnora.kea.evaluation.Prediction;
import com.alnora.kea.evaluation.Recall;
import com.alnora.kea.evaluation.ThresholdTable;
import com.alnora.kea.evaluation.TwoClassChiefStatistician;
import com.alnora.kea.evaluation.TwoClassCountsMatrix;
import com.alnora.kea.evaluation.TwoClassDocSetMatrix;
import com.alnora.textcore.category.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class captures the statistics associated with the threshold for a
 * category. The FMeasure is based on the precision strength for the category.
 */
class CategoryThresholdStats implements Serializable {

  /** The threshold for which the statistics are valid. */
  float threshold;

  /** The precision strength for which the statistics are valid. */
  float precisionStrength;

  /** The precision for this storage's category. */
  float precision;

  /** The recall for this storage's category. */
  float recall;

  /** The F measure for this storage's category. */
  float fMeasure;

  /** The information gain for this storage's category. */
  volatile float informationGain;

  /** Data structures for computing statistics. */
  ThresholdTable thresholdTable;

  /** The document table. */
  DocumentTable documentTable;

  /** The document matrix. */
  TwoClassDocSetMatrix docSetMatrix;

  /** Predicted positive strength per document. */
  Map predictions;

  /** The chief statistician. */
  TwoClassChiefStatistician chiefStatistician;

  /** The counters to track trues and falses. */
  TwoClassCountsMatrix countsMatrix;

  /** The precision statistic. */
  Precision precisionStatistic;

  /** The recall statistic. */
  Recall recallStatistic;

  /** The f-measure statistic. */
  FMeasure fMeasureStatistic;

  /** The information gain statistic. */
  InformationGain informationGainStatistic;

  /** The model that supplies the predictions. */
  private final SimpleEvalModel evalModel;

  /**
   * Constructs blank statistics for the given model.
   * 
   * @param evalModel
   *            a model to be associate the data structures with.
   */
  CategoryThresholdStats(SimpleEvalModel evalModel) {
    this.evalModel = evalModel;
    this.informationGain = 0.0f;
    // Every statistic below registers with this one chief, so each prediction accepted by the
    // chief feeds all of them. All statistics are for the positive category.
    this.chiefStatistician = new TwoClassChiefStatistician(TwoClassChiefStatistician.POS_CATEGORY);
    // Each field holds the object that register returned, cast back to its concrete type.
    this.countsMatrix = (TwoClassCountsMatrix) chiefStatistician.register(new TwoClassCountsMatrix(chiefStatistician));
    this.docSetMatrix = (TwoClassDocSetMatrix) chiefStatistician.register(new TwoClassDocSetMatrix(chiefStatistician));
    this.thresholdTable = (ThresholdTable) chiefStatistician
        .register(new ThresholdTable(chiefStatistician, TwoClassChiefStatistician.POS_CATEGORY));

    this.documentTable = (DocumentTable) chiefStatistician
        .register(new DocumentTable(chiefStatistician, TwoClassChiefStatistician.POS_CATEGORY));

    this.precisionStatistic = (Precision) chiefStatistician.register(new Precision(chiefStatistician));
    this.recallStatistic = (Recall) chiefStatistician.register(new Recall(chiefStatistician));
    this.fMeasureStatistic = (FMeasure) chiefStatistician.register(new FMeasure(chiefStatistician));

    // Information gain exists only when the model has a classifier whose type yields one.
    // Otherwise the field stays null and informationGain stays 0.
    final ClassifierSimple classifier = evalModel.getClassifier();
    if (classifier != null) {
      this.informationGainStatistic = InformationGain.createInformationGain(classifier.getType());
      if (informationGainStatistic != null) {
        // createInformationGain may return null for some classifier types.
        this.informationGainStatistic = (InformationGain) chiefStatistician.register(informationGainStatistic);
      }
    }
  }

  /**
   * Computes the stats for the data held in this storage and assigns them to the
   * instance variables.
   * 
   * @param theThreshold
   *            the threshold to use.
   * @param precisionStrength
   *            the precision strength to use.
   * @param category
   *            the category whose predictions are used.
   */
  void compute(float theThreshold, float precisionStrength, Category category) {
    // Locks are taken in the order thresholdTable, documentTable, docSetMatrix. Other code locking
    // these tables must use the same order to avoid deadlock.
    synchronized (thresholdTable) {
      synchronized (documentTable) {
        synchronized (docSetMatrix) {
          // Reset the chief to default state.
          this.chiefStatistician.reset();

          // Set the input settings
          countsMatrix.setThreshold(theThreshold);
          // The threshold is set on both the counts matrix and the doc-set matrix so that both
          // classify with the same cut-off.
          docSetMatrix.setThreshold(theThreshold);
          // The threshold table and the document table keep their own FMeasure instances. Each
          // must be given the precision strength separately, as the next lines do.
          fMeasureStatistic.setPrecisionStrength(precisionStrength);

          // Propagate changes
          ((FMeasure) thresholdTable.getStatistician(FMeasure.class)).setPrecisionStrength(precisionStrength);
          ((FMeasure) documentTable.getStatistician(FMeasure.class)).setPrecisionStrength(precisionStrength);

          // Re-accept the predictions of the category.
          ArrayList predictions = SimpleEvalModel.getPredictionsOf(evalModel, category);
          // The map is built fully and then swapped in, so a reader of predictions sees either the
          // old map or the new one, never a partly filled one.
          final Map predMap = new HashMap();
          for (int index = 0; index < predictions.size(); ++index) {
            final Prediction mappedPrediction = (Prediction) predictions.get(index);
            chiefStatistician.accept(mappedPrediction);
            // Stores the positive-class strength per document. A document that appears twice keeps
            // its last prediction.
            predMap.put(mappedPrediction.getDocument(),
                new Float(mappedPrediction.getPredicted().getStrength(TwoClassChiefStatistician.POS_CATEGORY)));
          }
          this.predictions = predMap;

          // Store results
          this.threshold = theThreshold;
          // Results are stored only after all predictions have been accepted.
          this.precisionStrength = precisionStrength;
          // A statistic may have no value, for example when there are no predictions. Null is
          // stored as 0.
          Float theValue = (Float) precisionStatistic.getValue();
          this.precision = (theValue == null) ? 0f : theValue.floatValue();
          theValue = (Float) recallStatistic.getValue();
          this.recall = (theValue == null) ? 0f : theValue.floatValue();
          theValue = (Float) fMeasureStatistic.getValue();
          this.fMeasure = (theValue == null) ? 0f : theValue.floatValue();
          if (informationGainStatistic != null) {
            float[] value = (float[]) informationGainStatistic.getValue();
            // Information gain comes back as one value per class. Only the positive category's
            // entry is kept.
            this.informationGain = (value == null) ? 0f : value[TwoClassChiefStatistician.POS_CATEGORY.getIndex()];
          }
        }
      }
    }
  }
}
