package com.alnora.kea.classifier.table;

/**
 * Pair of recall and precision weights used when computing a
 * weighted F-measure.
 */
public class RPRatio {
    private int precisionCount = 0;
    private int recallCount = 0;

    /**
     * Constructor creates a new object, saving the relative weights
     * of false positives and false negatives when optimizing F-measure.
     * Negative values are replaced by 0.
     *
     * @param recall    weight given to false negatives
     * @param precision weight given to false positives
     */
    public RPRatio(int recall, int precision) {

        // Negative weights are clamped to 0.
        if (recall < 0) {
            recallCount = 0;
        } else {
            recallCount = recall;
        }

        if (precision < 0) {
            precisionCount = 0;
        } else {
            precisionCount = precision;
        }
    }

    /**
     * @return recall count
     */
    public int recall() {
        return recallCount;
    }

    /**
     * @return precision count
     */
    public int precision() {
        return precisionCount;
    }

    /**
     * @return the weight
     */
    public float getWeight() {
        float ratio = 0.5f;
        // Equal counts, including both zero, give 0.5 without dividing, so 0/0 cannot occur.
        // Recall 1 and precision 3 give 0.75.
        if (recallCount != precisionCount) {
            ratio = ((float) precisionCount) /
                (recallCount + precisionCount);
        }
        return ratio;
    }
}
