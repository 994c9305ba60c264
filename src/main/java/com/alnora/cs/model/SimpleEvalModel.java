/*
 * Adds an evaluation phase and per-category decision thresholds on top of model building. update
 * runs training, calibration and evaluation in turn, and each phase starts only if the previous
 * one left the expected state. A completed evaluation installs a new prediction recorder and
 * clears the cached thresholds, statistics and filtered predictions. Thresholds are computed
 * lazily per category from those predictions, steered by a recall/precision ratio whose weight
 * becomes the precision strength. Per-category statistics are cached and rebuilt when the
 * threshold or weight they used no longer matches. Replacing the ratings, or dirtying the model
 * back to the taxonomy state, drops every cache and the classifier.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.table.RPRatio;
import com.alnora.kea.evaluation.ChiefStatistician;
import com.alnora.kea.evaluation.DocumentTable;
import com.alnora.kea.evaluation.EvaluationFactory;
import com.alnora.kea.evaluation.Evaluator;
import com.alnora.kea.evaluation.FMeasure;
import com.alnora.kea.evaluation.FSymmetry;
import com.alnora.kea.evaluation.LOOTestEvaluator;
import com.alnora.kea.evaluation.Maximizer;
import com.alnora.kea.evaluation.Prediction;
import com.alnora.kea.evaluation.PredictionRecorder;
import com.alnora.kea.evaluation.Targeter;
import com.alnora.kea.evaluation.ThresholdSelector;
import com.alnora.kea.evaluation.ThresholdTable;
import com.alnora.kea.evaluation.TwoClassChiefStatistician;
import com.alnora.kea.evaluation.TwoClassDocSetMatrix;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class SimpleEvalModel extends SimpleBuildModel implements EvalModelII {

    /**
     * Recall/precision ratio set per category by setRatio; categories absent here use
     * DEFAULT_RATIO.
     */
    private Map ratios = new HashMap();

    /**
     * Cached CategoryThresholdStats per category; also the lock object that computeStatistics
     * synchronizes on.
     */
    private Map statistics = new HashMap();

    /**
     * Per-category prediction lists filtered from recorder, filled lazily by getPredictions and
     * meaningful only for the current recorder.
     */
    private Map predictions = new HashMap();

    /**
     * Runs the evaluation phase of update and supplies the progress figure while the model is in
     * the EVALUATING state.
     */
    private Evaluator evaluator2 = new LOOTestEvaluator();

    /**
     * Holds every prediction from the last evaluation that reached 100% progress; while null,
     * computeThreshold replays no predictions.
     */
    private PredictionRecorder recorder = null;

    /**
     * Fallback for categories with no explicit ratio, so getRatio never returns null and recall
     * and precision read as 0.
     */
    private static final RPRatio DEFAULT_RATIO = new RPRatio(0, 0);

    SimpleEvalModel()
    {
        super();
        Debug.println("SimpleEvalModel");
    }

    protected void loadRatings(InputStream inStream)
        throws IOException
    {
        super.loadRatings(inStream);
    }

    /**
     * New ratings invalidate every cached result and the classifier, since all of them came from
     * the previous ratings.
     */
    protected void setRatings(Ratings r)
    {
        super.setRatings(r);
        ratios.clear();
        statistics.clear();
        predictions.clear();
        recorder = null;
        getThresholds().clear();
        setClassifier(null);
    }

    public void dirtyModel()
    {
        super.dirtyModel();
        // Caches are dropped only when dirtying left the model in the taxonomy state; any other
        // resulting state keeps them.
        if (getState().getState() == State.VALID_TAXONOMY) {
            ratios.clear();
            statistics.clear();
            predictions.clear();
            recorder = null;
            getThresholds().clear();
            setClassifier(null);
        }
    }

    public void update() throws DocumentException
    {
        // A failure is held here instead of being thrown at once, so the finally blocks settle the
        // state and the later state checks still run; it is thrown at the very end.
        DocumentException exception = null;
        Classifier theClassifier = null;
        long beginTime = (new Date()).getTime();
        // Training runs only from the taxonomy state; otherwise the later phases work on the
        // classifier the model already holds.
        if (getState().getState() == State.VALID_TAXONOMY) {
            enterState(State.TRAINING);
            Ratings ratings = getRatings2();
            theClassifier = getClassifierFactory().createClassifier();
            Logger.config("Classifier: " + theClassifier.getLongName());
            super.evaluator.setClassifier(theClassifier);
            try {
                super.evaluator.evaluate(ratings);
            } catch(Extractor.Exception ee) {
                exception = new DocumentException(ee);
            } finally {
                // Incomplete or interrupted training returns to the taxonomy state, so the
                // calibration and evaluation checks below both fail and nothing else runs.
                if ((super.evaluator.getProgress() < 100) ||
                    Thread.currentThread().isInterrupted())
                {
                    enterState(State.VALID_TAXONOMY);
                } else {
                    enterState(State.TRAINED);
                }
                long doneTime = (new Date()).getTime();
                // Elapsed time since update began; the calibration phase overwrites it with the
                // total through calibration.
                PropertyFactory.getPublic().setProperty(
                        "com.alnora.cs.model.buildTime",
                        "" + (doneTime - beginTime));
            }
        }
        Debug.println("Training finished");
        if (theClassifier == null) {
            theClassifier = getClassifier();
        }
        // Calibration follows a training run that completed here, or a model that was already in
        // the trained state.
        if (getState().getState() == State.TRAINED) {

            try {
                enterState(State.CALIBRATING);
                super.updater.update(theClassifier);
            } catch(Exception anyE) {
                // This overwrites any exception stored by the training phase.
                exception = new DocumentException(anyE);
            } finally {
                // Incomplete or interrupted calibration leaves the model trained, which stops the
                // evaluation phase.
                if (Thread.currentThread().isInterrupted() ||
                    (super.updater.getProgress() < 100))
                {
                    enterState(State.TRAINED);
                } else {
                    enterState(State.CALIBRATED);
                }
                long doneTime = (new Date()).getTime();
                PropertyFactory.getPublic().setProperty(
                        "com.alnora.cs.model.buildTime",
                        "" + (doneTime - beginTime));
            }
        }
        Debug.println("Calibrating finished.");
        if (getState().getState() == State.CALIBRATED) {
            // A fresh statistician and recorder are built for each run, so a partial run never
            // touches the recorder currently in use.
            enterState(State.EVALUATING);
            long evalBegTime = (new Date()).getTime();
            ChiefStatistician supervisor =
                    EvaluationFactory.createChiefStatistician();
            // The new recorder is kept in a local and is published to the field only once
            // evaluation completes.
            PredictionRecorder newRecorder =
                    (PredictionRecorder)
                    supervisor.register(new PredictionRecorder());
            evaluator2.setChiefStatistician(supervisor);
            evaluator2.setClassifier(theClassifier);
            try {
                evaluator2.evaluate(getRatings2());
            } catch(Extractor.Exception ee) {
                // Extraction problems during evaluation are only logged and never reach the
                // caller; the progress check below still decides the state.
                Logger.warning("Evaluation warning: " + ee.getMessage());
            } finally {
                if (Thread.currentThread().isInterrupted() ||
                    (evaluator2.getProgress() < 100))
                {
                    enterState(State.CALIBRATED);
                } else {
                    // The old caches were derived from the previous recorder, so they are cleared
                    // together with its replacement.
                    recorder = newRecorder;
                    statistics.clear();
                    predictions.clear();
                    getThresholds().clear();
                    enterState(State.EVALUATED);
                }
                // The classifier is stored whether or not evaluation completed.
                setClassifier(theClassifier);
                long doneTime = (new Date()).getTime();
                PropertyFactory.getPublic().setProperty(
                        "com.alnora.cs.model.evalTime",
                        "" + (doneTime - evalBegTime));
            }
        }
        Debug.println("Evaluating finished.");
        if (exception != null) {
            throw exception;
        }
    }

    protected float getBuildProgress()
    {
        // During evaluation, progress comes from evaluator2; every other state defers to the
        // superclass.
        if (super.state.getState() == State.EVALUATING) {
            return evaluator2.getProgress();
        } else {
            return super.getBuildProgress();
        }
    }

    protected float lookupThreshold(Category category)
    {
        // Thresholds are computed on first request and kept in the shared threshold map until
        // setRatio removes the entry or the caches are cleared.
        Float threshold = (Float) getThresholds().get(category);
        if (threshold == null) {
            threshold = new Float(computeThreshold(category));
            getThresholds().put(category, threshold);
        }
        return threshold.floatValue();
    }

    public void setRPRatio(String categoryName, int r, int p)
    {
        setRatio(findCategory(categoryName), r, p);
    }

    void setRatio(Category category, int r, int p)
    {
        // Changing the ratio invalidates this category's statistics and threshold, so the next
        // lookup recomputes both with the new weight.
        statistics.remove(category);
        ratios.put(category, new RPRatio(r, p));
        getThresholds().remove(category);
    }

    public float getThreshold(String categoryName)
    {
        return super.getThreshold(categoryName);
    }

    private RPRatio getRatio(Category category)
    {
        RPRatio ratio = (RPRatio) ratios.get(category);

        if (ratio == null) {
            ratio = DEFAULT_RATIO;
        }

        return ratio;
    }

    public int getRQuantity(String categoryName)
    {
        // Returns the recall part of the category's ratio, which is 0 when no ratio was set.
        return recallOf(findCategory(categoryName));
    }

    private int recallOf(Category category)
    {
        return getRatio(category).recall();
    }

    // getPrecision returns the float precision
    public int getPQuantity(String categoryName)
    {
        return precisionOf(findCategory(categoryName));
    }

    private int precisionOf(Category category)
    {
        return getRatio(category).precision();
    }

    private float weightOf(Category category)
    {
        // The ratio's weight becomes the precision strength given to the F statistic and is
        // compared again in computeStatistics.
        return getRatio(category).getWeight();
    }

    private float computeThreshold(Category category)
    {
        // Builds a threshold selector for one category, replays the category's filtered
        // predictions into its statistician and reads the chosen threshold from its table.
        ChiefStatistician overseer;
        ThresholdSelector generator;
        ThresholdTable thresholds;
        boolean useFSymmetry;
        overseer = EvaluationFactory.createChiefStatistician();
        // The property picks the pairing: Targeter with FSymmetry when true, Maximizer with
        // FMeasure otherwise.
        useFSymmetry = PropertyFactory.getPublic().getBoolean(
                "com.alnora.cs.model.fsymmetry");
        if (useFSymmetry) {
            generator = new Targeter(
                    overseer,
                    TwoClassChiefStatistician.POS_CATEGORY);
        } else {
            generator = new Maximizer(
                    overseer,
                    TwoClassChiefStatistician.POS_CATEGORY);
        }
        thresholds = generator.getThresholdTable();
        if (useFSymmetry) {
            // The statistic's class object, loaded once and cached in a static field, is the key
            // for fetching it from the table.
            FSymmetry fSymmetry =
                    (FSymmetry) thresholds.getStatistician(fSymmetryClass ==
                            null ? (fSymmetryClass =
                                    SimpleEvalModel
                                    .loadClass(
                                            "com.alnora.kea.evaluation.FSymmetry")) :
                    fSymmetryClass);
            fSymmetry.setPrecisionStrength(weightOf(category));
        } else {
            FMeasure fMeasure =
                    (FMeasure) thresholds.getStatistician(fMeasureClass ==
                            null ? (fMeasureClass =
                                    SimpleEvalModel
                                    .loadClass(
                                            "com.alnora.kea.evaluation.FMeasure")) :
                    fMeasureClass);
            fMeasure.setPrecisionStrength(weightOf(category));
        }

        // Without a completed evaluation there are no predictions to replay.
        if (recorder != null) {
            ArrayList predictionsList = getPredictions(category);

            for (int i = 0; i < predictionsList.size(); i++) {
                overseer.accept((Prediction) predictionsList.get(i));
            }
        }
        // 1.0 is the result when the selector yields no choice.
        float result = 1.0F;
        if (generator != null && generator.getValue() != null) {
            float thresholdInfo[][] =
                    (float[][])thresholds.getValue();
            // The selector's value indexes a row of the table, whose first column holds the
            // threshold; a value of 3 returns thresholdInfo[3][0].
            int d =
                    ((Integer)generator.getValue()).intValue();
            int first_column = 0;
            result = thresholdInfo[d][first_column];
        } else {
            Logger.warning("The threshold for '"
                            + category.getName()
                            + "' has not been set, defaulting to "
                                    + result);
        }
        return result;
    }

    /**
     * Filters all recorded predictions through a two-class statistician for this category and
     * caches the result. The local categoryRecorder collects the filtered list; this.recorder
     * supplies the input and must not be null.
     */
    private ArrayList getPredictions(Category category)
    {
        ArrayList preds = (ArrayList) predictions.get(category);
        // The filtered list stays cached until a new evaluation, new ratings or dirtying to the
        // taxonomy state clears predictions.
        if (preds == null) {
            TwoClassChiefStatistician superviser =
                    new TwoClassChiefStatistician(category);
            PredictionRecorder categoryRecorder =
                    (PredictionRecorder) superviser.register(new PredictionRecorder());
            ArrayList recorderCollection = (ArrayList) this.recorder.getValue();
            for (int i = 0; i < recorderCollection.size(); i++) {
                superviser.accept((Prediction) recorderCollection.get(i));
            }

            preds = (ArrayList) categoryRecorder.getValue();
            predictions.put(category, preds);
        }
        return preds;
    }

    public CategoryEvaluationData getEvaluationData(String categoryName)
    {
        // Evaluation data exists only after a full evaluation has completed and before anything
        // moves the state away from EVALUATED.
        if (getState().getState() != State.EVALUATED) {
            throw new IllegalStateException(
                    "Model is not ready to provide evaluation statistics.");
        }
        return new DefaultCategoryEvaluationData(
                this,
                findCategory(categoryName));
    }

    public ModelEvaluationData getEvaluationData()
    {
        Debug.println("getEvaluationData()");
        if (getState().getState() != State.EVALUATED) {
            throw new IllegalStateException(
                    "Model is not ready to provide evaluation statistics.");
        }
        return new DefaultModelEvaluationData(this);
    }

    public FeatureTableModel getClassifierFeatureTable()
    {
        Classifier classifer = getClassifier();
        // Null means no classifier has been built or set.
        if (classifer != null) {
            return classifer.getFeatureTableModel();
        }
        return null;
    }

    FeatureTableModel getCategoryFeatureTable(Category category)
    {
        Classifier classifer = getClassifier();
        if (classifer != null) {
            // The classifier's category table model is pointed at the requested category before it
            // is returned.
            CategoryFeatureTableModel catModel =
                    classifer.getCategoryFeatureTableModel();
            catModel.setCategory(category);

            return catModel;
        }
        return null;
    }

    FeatureTableModel[] getDocumentFeatureTables(Document doc,
            Category category)
    {
        // Null is returned for a null document or when there is no classifier; a null array from
        // the classifier is passed through as is.
        if (doc == null) {
            return null;
        }
        Classifier classifer = getClassifier();
        if (classifer != null) {
            CatDocTableModel[] cdtm =
                    classifer.getCategoryDocumentFeatureTableModel();
            if (cdtm != null) {
                // Every table is pointed at the same category and document.
                for (int i = 0; i < cdtm.length; i++) {
                    cdtm[i].setCategory(category);
                    cdtm[i].setDocument(doc);
                }
            }
            return cdtm;
        }
        return null;
    }

    DocumentTable getDocumentTable(Category category)
    {
        // These accessors all go through computeStatistics, so they throw IllegalStateException
        // outside the evaluated state.
        return computeStatistics(category).documentTable;
    }

    ThresholdTable getThresholdTable(Category category)
    {
        return computeStatistics(category).thresholdTable;
    }

    TwoClassDocSetMatrix getDocSetMatrix(Category category)
    {
        return computeStatistics(category).docSetMatrix;
    }

    Map getDetailMap(Category category)
    {
        return computeStatistics(category).predictions;
    }

    float getSupport(Category category)
    {
        return computeStatistics(category).informationGain;
    }

    public float getPrecision(String categoryName)
    {
        return statisticsOf(categoryName).precision;
    }

    float getPrecisionValue(Category category)
    {
        return computeStatistics(category).precision;
    }

    public float getRecall(String categoryName)
    {
        return statisticsOf(categoryName).recall;
    }

    float getRecallValue(Category category)
    {
        return computeStatistics(category).recall;
    }

    public float getFMeasure(String categoryName)
    {
        return statisticsOf(categoryName).fMeasure;
    }

    float getFMeasureValue(Category category)
    {
        return computeStatistics(category).fMeasure;
    }

    private CategoryThresholdStats statisticsOf(String category)
    {
        return computeStatistics(findCategory(category));
    }

    protected CategoryThresholdStats computeStatistics(Category category)
    {
        // Cached stats are reused only while the threshold and weight they were computed with both
        // still match exactly.
        if (getState().getState() != State.EVALUATED) {
            throw new IllegalStateException(
                    "Model is not ready to provide evaluation statistics.");
        }
        CategoryThresholdStats stats;
        // Synchronizing on the map stops concurrent callers from computing the same category at
        // once; lookupThreshold also runs inside the lock.
        synchronized (statistics) {
            stats = (CategoryThresholdStats) statistics.get(category);
            float threshold = lookupThreshold(category);
            float precisionStrength = weightOf(category);
            boolean compute = false;
            if (stats == null) {
                stats = new CategoryThresholdStats(this);
                compute = true;
            }
            if (!compute) {
                // Example: stats cached at threshold 0.4 are recomputed in place when the
                // looked-up threshold is now 0.5.
                compute =
                        !(stats.threshold == threshold
                        && stats.precisionStrength == precisionStrength);
            }
            if (compute) {
                stats.compute(threshold, precisionStrength, category);
                statistics.put(category, stats);
            }
        }
        return stats;
    }

    /**
     * Class objects for the two F statistics, loaded on first use by computeThreshold.
     */
    static Class fSymmetryClass;

    static Class fMeasureClass;

    static Class loadClass(String className)
    {
        Class ret = null;
        try {
            ret = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, an unchecked error, so callers
            // need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return ret;
    }

    /**
     * Gives package code access to the private per-category prediction list.
     */
    static ArrayList getPredictionsOf(SimpleEvalModel cs, Category category)
    {
        return cs.getPredictions(category);
    }

}
