package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Accumulates a list of all predictions, then sorts
 * before generating a performance table.  Uses the predicted strength
 * of the category to sort.  The statistics included depend on how the <code>chiefStatistician</code>
 * was set up.
 * @see Prediction
 */
public class DocumentTable extends AbstractTwoClassTableStatistician {

    /**
     * Constructor for the DocumentTable object
     *
     * @param mgr The <code>StatisticianManager</code> for this statistician.
     * @param c   The category for this statistician.
     */
    public DocumentTable(final StatisticianManager mgr, final Category c) {
        super(mgr, c);
    }

    /**
     * Required method for the <code>AbstractTwoClassTableStatistician</code>.
     *
     * @return The <code>String</code> "Document".
     */
    public String getIndependentParamName() {
        return "Document";
    }

    /**
     * Required field for all statisticians.
     *
     * @return The name of this statistician.
     */
    public String getName() {
        return "DocumentTable for " + (getCategory() == null ? "undecided category" : getCategory().getName());
    }

    /**
     * Documentation for the statistician.
     *
     * @return What this statistician does.
     */
    public String getDescription() {
        return "Generates a table of performance statistics w.r.t document ranking.";
    }

    /**
     * Generates this statistician.
     *
     * @return A <code>float[][]</code> table with one row per prediction.
     */
    public Object getValue() {

        // Every prediction left here has actual strengths. With none, the result is an empty
        // table.
        ArrayList predictionsList = getPredictions();
        if (predictionsList == null) {
            return null;
        }

        Category cat = getCategory();

        // sort the predictions
        Collections.sort(predictionsList, new AbstractTwoClassTableStatistician$PredictionComparator(this, cat));

        // init the counts matrix
        int posCount = 0;
        // Starting point: every document is predicted negative. Actual positives (strength 0.5 or
        // more) are all false negatives [0][1], and the rest are all true negatives [1][1].
        int negCount = 0;
        for (int i = 0; i < predictionsList.size(); i++) {
            Prediction prediction = (Prediction)predictionsList.get(i);
            if (prediction.getActual().getStrength(cat) >= 0.5f) {
                posCount++;
            } else {
                negCount++;
            }
        }
        float[][] c = new float[2][2];
        c[AbstractTwoClassTableStatistician.POS_INDEX][AbstractTwoClassTableStatistician.NEG_INDEX] = posCount;
        c[AbstractTwoClassTableStatistician.NEG_INDEX][AbstractTwoClassTableStatistician.NEG_INDEX] = negCount;
        countsMatrix.setCounts(c);

        // go through the predictions
        ArrayList list = new ArrayList();
        // Walks from the strongest prediction down, moving one document at a time to the
        // predicted-positive side, then adds a row. The row value is the 0-based rank of the
        // document just moved. For example, with 2 positives and 1 negative, starting at fn 2 and
        // tn 1, if the strongest document is positive the first row has value 0, tp 1 and fn 1.
        for (int i = predictionsList.size() - 1, predictionsAccepted = 0; i >= 0; i--, predictionsAccepted++) {

            // update the counts matrix
            Prediction prediction = (Prediction)predictionsList.get(i);
            if (prediction.getActual().getStrength(cat) >= 0.5f) {
                c[AbstractTwoClassTableStatistician.POS_INDEX][AbstractTwoClassTableStatistician.POS_INDEX]++;
                c[AbstractTwoClassTableStatistician.POS_INDEX][AbstractTwoClassTableStatistician.NEG_INDEX]--;
            } else {
                c[AbstractTwoClassTableStatistician.NEG_INDEX][AbstractTwoClassTableStatistician.POS_INDEX]++;
                c[AbstractTwoClassTableStatistician.NEG_INDEX][AbstractTwoClassTableStatistician.NEG_INDEX]--;
            }

            // add row to the output
            addRow(list, predictionsAccepted);
        }

        return list.toArray(new float[list.size()][]);
    }
}
