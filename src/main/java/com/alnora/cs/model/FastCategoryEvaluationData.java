package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.table.CalTable;
import com.alnora.kea.classifier.table.Graph;
import com.alnora.kea.classifier.table.RPRatio;
import com.alnora.kea.classifier.table.ResTable;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.util.PropertyFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provide a CategoryEvaluationData implementation for a FastEvalModels
 */
class FastCategoryEvaluationData extends CategoryEvaluationBase {

    private final FastEvalModel model;								// Original model
    final ResTable resTable;										// The ResultsTable from which we built this object.
    final ConfusionThreshold threshold;								// The threshold from which we built this object.
    private final CalTable calTable;								// Calibration table for this category
    private final RPRatio ratio;									// Current R/P ratio

    /**
     * Constructs a new FastCategoryEvaluationData object 
     */
    FastCategoryEvaluationData(FastEvalModel model, Category category, Classifier cla, ResTable table, ConfusionThreshold threshold, CalTable calTable, RPRatio ratio) {
        super(category);
        // ratio is not checked and may be null, because FastEvalModel passes the raw map entry for
        // categories with no ratio set.
        if (model == null || cla == null || table == null || threshold == null || calTable == null) {
            throw new NullPointerException("A null parameter was given.");
        }
        this.model = model;
        this.resTable = table;
        this.threshold = threshold;
        this.calTable = calTable;
        this.ratio = ratio;
    }

    //////////////////////////////////////////////////////////

    public synchronized ArrayList getTwoClassDocuments(int rating, int prediction) {
        if (twoClassDocuments == null) buildTwoClassDocuments();
        return twoClassDocuments[rating][prediction];
    }

    // lazy bindings:
    private ArrayList[][] twoClassDocuments = null;

    /**
     * Builds an array specifying, for each rating/prediction pair what
     * documents exemplify it. The first index represents the rating
     * (positive, negative, unrated). The second index represents the
     * prediction (positive, negative).
     */
    private synchronized void buildTwoClassDocuments() {
        // initialize the array, with ArrayLists for each field
        twoClassDocuments = new ArrayList[3][2];
        for (int rating = 0; rating < 3; rating++) {
            for (int prediction = 0; prediction < 2; prediction++) {
                twoClassDocuments[rating][prediction] = new ArrayList();
            }
        }

        // The classifier and threshold come from the model, not from the constructor's cla
        // argument, which is only null-checked and never stored.
        Classifier cla = model.getClassifier();
        // lookupThreshold may first fill the model's evaluation caches.
        float threshold = model.lookupThreshold(category);
        
        // Holds the classifier lock for the whole pass, the same lock getStrength takes, so
        // leave-one-out predictions from other callers do not interleave with this loop.
        synchronized (cla) {
            // load from the go/no-go predictions from resTable and cla
            for (Map.Entry entry : (Set<Map.Entry>) model.getRatings2()
                    .getDocumentMap().entrySet()) {

                Document doc = (Document) entry.getKey();
                List<Rating> ratings = (List<Rating>) entry.getValue();

                int ratingIndex = -1;							// index into twoClassDocuments, first index
                if (ratings.isEmpty()) {
                    ratingIndex = 2;					// unrated
                } else {
                    // A document is positive if any of its ratings gives this category a strength
                    // above zero. It is negative if some rating carries strengths but none is
                    // positive. It is unrated if the list is empty or no rating carries strengths.
                    boolean negative = true;
                    boolean strengthDefined = false;			// are CategoryStrengths defined? 
                    for (Rating rating : ratings) {
                            ImmutableCategoryStrengths strengths = rating.getCategoryStrengths();
                        if (strengths != null) {
                            strengthDefined = true;
                            if (strengths.getStrength(category) > 0) {
                                negative = false; // a positive strength marks the rating as positive
                            }	
                        }
                    }
                    if (strengthDefined) {
                        ratingIndex = negative ? 1 : 0;
                    } else { // unrated
                        ratingIndex = 2;
                    }
                }

                int predictionIndex = -1;	// index into twoClassDocuments, second index
                try {
                    float prediction = cla.getLOOPrediction(doc, category);
                    // A prediction equal to the threshold counts as negative (column 1).
                    predictionIndex = (prediction > threshold) ? 0 : 1;
                } catch (Extractor.Exception e) {
                    // If the document could not be extracted in Classifier,
                    // the calculation later on will be incorrect if we don't
                    // consider it. Therefore it is predicted as a strong
                    // nay
                    predictionIndex = 1;
                }

                // add the doc
                twoClassDocuments[ratingIndex][predictionIndex].add(doc);
            }
        }
    }

    //////////////////////////////////////////////////////////

    public int getTwoClassCounts(int rating, int prediction) {
        if (twoClassCounts == null) buildTwoClassCounts();
        return twoClassCounts[rating][prediction];
    }

    // lazy bindings:
    private int[][] twoClassCounts = null;

    /**
     * Builds an array specifying the sizes of the ArrayLists returned in
     * position [rating, prediction] in getTwoClassDocuments(...)
     */
    private void buildTwoClassCounts() {
        // Counts come from the confusion threshold, not from the document lists, but use the same
        // layout. Rows are 0 positive, 1 negative, 2 unrated; columns are 0 predicted positive, 1
        // predicted negative.
        twoClassCounts = new int[3][2];
        twoClassCounts[0][0]  = (int) threshold.tpCount();
        twoClassCounts[0][1] =  (int) threshold.fnCount();
        twoClassCounts[1][0] =  (int) threshold.fpCount();
        twoClassCounts[1][1] =  (int) threshold.tnCount();
        twoClassCounts[2][0] =  (int) threshold.unratedPositiveCount();
        twoClassCounts[2][1] =  (int) threshold.unratedNegativeCount();
    }

    //////////////////////////////////////////////////////////

    public float getStrength(Document doc) {
        // Stays 0 when the document cannot be extracted.
        float prediction = 0;
        try {
            synchronized (model.getClassifier()) {
                prediction = model.getClassifier().getLOOPrediction(doc, category);
            }
        } catch (Extractor.Exception e) {
            // documents that cannot be extracted get a strength of zero
        }

        return prediction;
    }

    public float getPrecision() {
        return threshold.precision();
    }

    public float getRecall() {
        return threshold.recall();
    }

    public float getFMeasure() {
        return threshold.fMeasure();
    }

    // calibration x-values for each index point (lazily instantiated)
    private float[] xValues = null;

    // lazily instantiated
    private Graph graph = null;
    
    private void loadGraph() {
        if (graph == null) {
            graph = resTable.graphPoints(ratio);

            // Graph array 0 holds the raw x values. Each is passed through this category's
            // calibration table, and the precision, recall and F-measure curves all share this one
            // xValues array.
            float[] origXValues = graph.getArray(0);
            xValues = new float[origXValues.length];
            for (int i = 0; i < origXValues.length; i++) {
                // calibrate!
                xValues[i] = calTable.transform(origXValues[i]);
            } 
        }
    }

    //////////////////////////////////////////////////////////

    // points map: double arrays, where the strength measure is
    // xValues[] and the y-value is x_curve[1][]



    //////////////////////////////////////////////////////////

    // lazily instantiated points arrays
    private float[][] precisionCurve = null;

    public float[][] getPrecisionPoints() {
        if (precisionCurve == null) {
            loadGraph();
            precisionCurve = new float[][] { xValues, graph.getArray(2) };
        }

        return precisionCurve;
    }

    //////////////////////////////////////////////////////////
    
    // lazily instantiated points arrays
    private float[][] recallCurve = null;

    public float[][] getRecallPoints() {      
        if (recallCurve == null) {
            loadGraph();
            recallCurve = new float[][] { xValues, graph.getArray(3) };
        }

        return recallCurve;
    }
    
    //////////////////////////////////////////////////////////
    
    // lazily instantiated points array
    private float[][] fMeasureCurve = null;

    public float[][] getFMeasurePoints() {
        if (fMeasureCurve == null) {
            loadGraph();
            fMeasureCurve = new float[][] { xValues, graph.getArray(4) };
        }

        return fMeasureCurve;
    }

    //////////////////////////////////////////////////////////

    // lazily instantiated points arrays
    private float[] topNThresholds = null;
    private float[] topNRecallValues = null;
    private float[] topNPrecisionValues = null;

    /**
     * The raw threshold values are the *real* threshold
     * values. Transform them by taking the max and subtracting them.
     */
    private void buildTopNPoints() {
        // topNThresholds is assigned before the other two arrays are filled, so it marks all three
        // as built. At least one graph point is needed.
        if (topNThresholds != null) return;

        loadGraph();

        float[] thresh = graph.getArray(1);
        float[] c_recall = graph.getArray(3);
        float[] c_precision = graph.getArray(2);
        
        int size = thresh.length;
        topNThresholds = new float[size - 1];
        topNRecallValues = new float[size - 1];
        topNPrecisionValues = new float[size - 1];

        // Points are read backwards, and the last (maximum) threshold is dropped since its
        // distance from max would be zero. Example: thresholds {0.1, 0.4, 0.9} give max 0.9 and
        // top-N values {0.5, 0.8}, paired with recall and precision at indexes 1 and 0.
        float max = thresh[size - 1];	// the max threshold
        
        // get the %N: max - the threshold score
        for (int i = 0, j = size - 2; i < size - 1; i++, j--) {
            topNThresholds[i] = max - thresh[j];
            topNRecallValues[i] = c_recall[j];
            topNPrecisionValues[i] = c_precision[j];
        }
    }

    // lazily instantiated points arrays
    private float[][] topNPrecisionCurve = null;

    public float[][] getTopNPrecisionPoints() {
        if (topNPrecisionCurve == null) {
            buildTopNPoints();
            topNPrecisionCurve = new float[][] { topNThresholds, topNPrecisionValues };
        }

        return topNPrecisionCurve;
    }

    // lazily instantiated points arrays
    private float[][] topNRecallCurve = null;

    public float[][] getTopNRecallPoints() {
        if (topNRecallCurve == null) {
            buildTopNPoints();
            topNRecallCurve = new float[][] { topNThresholds, topNRecallValues };
        }

        return topNRecallCurve;
    }

    // lazily instantiated points arrays
    private float[][] rocCurve = null;

    /**
     * Reverses the graph's order and pads with (0,0) in front and (1,1) at the end, so the curve
     * runs from origin to corner. Example: with three graph points, fpr[0] lands at index 3 and
     * fpr[2] at index 1, giving five points.
     */
    public float[][] getROCPoints() {
        if (rocCurve == null) {
            loadGraph();
            float[] fpr = graph.getArray(6);
            float[] tpr = graph.getArray(5);
            int size = fpr.length;
            float[] origX = new float[size+2];
            float[] origY = new float[size+2];
            for (int idx = 0, rev = size; idx < size; idx++, rev--) {
                origX[rev] = fpr[idx];
                origY[rev] = tpr[idx];
            }
            origX[0] = 0.0f;
            origY[0] = 0.0f;
            origX[size+1] = 1.0f;
            origY[size+1] = 1.0f;
            rocCurve = new float[][] { origX, origY };
        }
        return rocCurve;
    }


    // lazily instantiated points arrays
    private float[][] rocHullCurve = null;
    private float[] rocHullX = null;
    private float[] rocHullY = null;

    public float[][] getROCHullPoints() {
        if (rocHullCurve == null) {
            // calculate the ROC points before finding the hull:
            getROCPoints();
            // rocCurve is set by the call above, and its two padding points mean the hull input is
            // never empty.
            computeRocHull(rocCurve[0], rocCurve[1]);
            rocHullCurve = new float[][] { rocHullX, rocHullY };
        }
        return rocHullCurve;
    }

    /**
     * Builds the upper hull of the ROC points from left to right into rocHullX and rocHullY, then
     * sets discrimination from it. Points must be sorted by x, as getROCPoints leaves them. An
     * empty input returns with the hull fields and discrimination untouched.
     */
    private void computeRocHull(float[] x, float[] y) {
        int size = x.length;
        if (size == 0) return;
        if (size != y.length) throw new RuntimeException();
        float[] hullx = new float[size];
        float[] hully = new float[size];

        // add the first point
        int hullindex = 0;
        hullx[hullindex] = x[0];
        hully[hullindex] = y[0];
        ++hullindex;

        // find the largest slope to the end
        for (int idx = 0; idx < size;) {
            // starting point - already added to the hull
            int bestidx = size+1;

            // the slope would be (y[end] - y[idx]) / (x[end] - x[idx]) - 
            // but we care only about values of slope >=
            float slope = -1.0f;

            // iterate through the possible endpoints of the line, starting
            // further away.
            for (int end = idx + 1; end < size; ++end) {
                // Equal x values divide by zero in float. A rise gives +Infinity, which wins the
                // comparison; no rise gives NaN, which never passes it.
                float newSlope = (y[end] - y[idx]) / (x[end] - x[idx]);
                // Using >= lets the farther endpoint win a tie, so collinear middle points are
                // left out of the hull.
                if (newSlope >= slope) { // the bias is for higher endpoint
                    slope = newSlope;
                    // now we plot a line to end
                    bestidx = end;
                }
            }
            // bestidx = the highest index with slope == max slope
            
            // progress to this value - avoiding an infinite loop
            idx = bestidx;

            // If no endpoint remained, bestidx stays at size+1, which adds nothing and ends the
            // outer loop.
            if (idx < size) {	// append the next point to the hull
                hullx[hullindex] = x[idx];
                hully[hullindex] = y[idx];
                ++hullindex;
            }
        }
        
        if (hullindex > size) {
            // we expect it to only be the same size or shorter, something
            // is wrong
            throw new RuntimeException();
        }

        // Reuses the work arrays when no point was dropped; otherwise trims them to hullindex
        // entries.
        if (hullindex == size) {	// if the trimmed hull is the same size as the original
            rocHullX = hullx;
            rocHullY = hully;
        } else {					// realloc the arrays for the new size
            rocHullX = new float[hullindex];
            System.arraycopy(hullx, 0, rocHullX, 0, hullindex);
            rocHullY = new float[hullindex];
            System.arraycopy(hully, 0, rocHullY, 0, hullindex);
        }

        // calculate the discrimination via Riemann sums
        discrimination = 0.0f;
        // Starts at the origin, so the first trapezoid runs from (0,0) to the first hull point.
        // Example: hull (0,0),(0.5,0.8),(1,1) gives 0 + 0.5*0.8/2 + 0.5*1.8/2 = 0.65.
        float lastX = 0f, lastY = 0f;
        float currX = 0f, currY = 0f;
        for (int idx = 0; idx < rocHullX.length; idx++) {
            currX = rocHullX[idx];
            currY = rocHullY[idx];

            // calculate the trapezoid under that portion of the curve
            discrimination += (currX - lastX) * (currY + lastY) / 2f;
            
            lastX = currX;
            lastY = currY;
        }
    } // computeRocHull

    // cache
    float discrimination = 0f;
    /**
     * Always goes through getROCHullPoints so discrimination is computed. After the first call the
     * hull is cached and the stored value is returned.
     */
    public float getDiscrimination() {
        // the value is needed in the rocHull, so just calculate that
        getROCHullPoints();
        return discrimination;
    }
    
    
    //////////////////////////////////////////////////////////

    /**
     * Get the entropy gain.
     */
    public float getInformationGain() {
        return threshold.entropyGain();
    }

    //////////////////////////////////////////////////////////

    public TableModel getFeatureTable() {
        // only available when the user is a developer
        if ("Classification System Developer".equals(PropertyFactory.getProtected().getProperty("person"))) {
            // Only reached when the protected "person" property equals the developer string. Any
            // exception while building the table gives null.
            try {
                FeatureTableModel aModel = model.categoryFeatureTable(category);
                if (aModel != null) {
                    aModel.update();
                }
                return new TableModel(aModel);
            } catch (Exception e) {
                // fall through and return null
            }
        }
        return null;
    }

  public TableModel[] getFeatureTable(Document doc) {
        // only available when the user is a developer
        if (doc == null) return null;
        // Same property gate as the single-category form. A null document, a null model array or
        // any exception gives null.
        if ("Classification System Developer".equals(PropertyFactory.getProtected().getProperty("person"))) {
            try {
                FeatureTableModel[] aModel =
                    model.documentFeatureTables(doc, category);
                if (aModel == null) return null;
                TableModel[] tables = new TableModel[aModel.length];
                for (int i = 0; i < aModel.length; i++) {
                    aModel[i].update();
                    tables[i] = new TableModel(aModel[i]);
                }
                return tables;
            } catch (Exception e) {
                // fall through and return null
            }
        }
        return null;
    }
    //////////////////////////////////////////////////////////

}
