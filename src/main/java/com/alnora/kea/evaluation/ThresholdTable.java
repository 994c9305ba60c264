package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The ThresholdTable which stores performance statistics for varying
 * threshold values. Thresholds are placed halfway between consecutive
 * distinct predicted strengths of the sorted predictions.
 *
 */
public class ThresholdTable extends AbstractTwoClassTableStatistician {

    public ThresholdTable(StatisticianManager sm, Category cat) {
        super(sm, cat);
    }

    public String getIndependentParamName() {
        return "Threshold";
    }

    public String getName() {
        return "ThresholdTable for " +
                (getCategory() == null ? "undecided category" : getCategory().getName());
    }

    public String getDescription() {
        return "Generates a table of performance statistics for varying threshold values.";
    }

    public Object getValue() {
        Object value = getCachedValue();
        if (value != null)
            return value;
        ArrayList predictionSet = getPredictions();
        if (predictionSet == null)
            return null;
        Category category = getCategory();
        // The loop below assumes predictions sorted by ascending predicted strength, since each
        // step moves one prediction from predicted positive to predicted negative. The sort
        // reorders the list returned by getPredictions in place.
        Collections.sort(predictionSet, new AbstractTwoClassTableStatistician$PredictionComparator(this, category));
        int totalPositive = 0;
        int totalNegative = 0;
        for (int i = 0; i < predictionSet.size(); i++) {
            if (((Prediction) predictionSet.get(i)).getActual().getStrength(category) >= 0.5) {
                totalPositive++;
            } else {
                totalNegative++;
            }
        }
        // Start with every prediction counted as predicted positive: row 0 holds actual positives,
        // row 1 holds actual negatives, and column 0 is predicted positive. setCounts keeps these
        // row arrays, so the updates below are seen through countsMatrix.
        float[][] counts = new float[2][2];
        counts[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX] = totalPositive;
        counts[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX] = totalNegative;
        countsMatrix.setCounts(counts);
        ArrayList seed = new ArrayList();
        float currentValue = 0.0f;
        float previousValue = 0.0f;
        for (int i = 0; i < predictionSet.size(); i++) {
            Prediction current = (Prediction) predictionSet.get(i);
            currentValue = current.getPredicted().getStrength(category);
            if (i == 0) {
                // The first threshold is the lowest strength itself, so at this point every
                // prediction is still predicted positive.
                addRow(seed, currentValue);
                previousValue = currentValue;
            } else if (currentValue != previousValue) {
                // insert threshold in between previous value and current
                addRow(seed, previousValue + (currentValue - previousValue) / 2.0f);
                previousValue = currentValue;
            }
            // this prediction now falls below the threshold
            if (current.getActual().getStrength(category) >= 0.5) {
                counts[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.POS_INDEX] -= 1.0f;
                counts[TwoClassCountsMatrix.POS_INDEX][TwoClassCountsMatrix.NEG_INDEX] += 1.0f;
            } else {
                counts[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.POS_INDEX] -= 1.0f;
                counts[TwoClassCountsMatrix.NEG_INDEX][TwoClassCountsMatrix.NEG_INDEX] += 1.0f;
            }
        }
        if (predictionSet.size() > 0) {
            // The last threshold lies above every strength, so all predictions are negative. It is
            // one float step past the largest positive value, or 1.0 if that is higher.
            addRow(seed, Math.max(Float.intBitsToFloat(Float.floatToIntBits(currentValue) + 1), 1.0f));
        }
        Object[] table = seed.toArray(new float[seed.size()][]);
        setCachedValue(table);
        return table;
    }
}
