package com.alnora.kea.classifier.table;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

/**
 * Produces data for PR graphs or tables.
 */

public class Graph implements Integrity, Serializable {

    /**
     * Enumerate the different kinds of values
     */
    public static final int POINT = 0;
    public static final int COUNT = 1;
    public static final int PRECISION = 2;
    public static final int RECALL = 3;
    public static final int FMEASURE = 4;
    public static final int TP = 5;
    public static final int FP = 6;
    /**
     * LENGTH is the column count, not a column. labels must list one name per index in this same
     * order.
     */
    public static final int LENGTH = 7;

    /**
     * Printable representation of labels
     * (also, maps index to value enumeration)
     */
    static final String[] labels = {
        "point",
        "count",
        "precision",
        "recall",
        "f-measure",
        "TP",
        "FP"
    };

    /**
     * This is the columnar data of the graph, indexed by constants.
     */
    private float[][] columns;

    /**
     * Keep track of and enforce the sort order of the x-values.
     */
    private float lastX;

    /**
     * The number of points actually stored. Capacity is the maximum number
     * which is supplied when the object is constructed. Later, capacity may
     * be set equal to pointCount if the object if closed.
     */
    private int pointCount;
    private int capacity;

    /**
     * If optional ratio is supplied, other measures will be computed using
     * the ratio to weight the measure. E.g., if the ratio is 1:2, the
     * measure F_1:2 will be returned.
     */
    private final RPRatio ratio;

    /**
     * These are values supplied when calculations are being performed.
     */
    private final float totalPos; // total positives for category
    private final float totalNeg; // total negatives for category
    /**
     * Counts move from the Left fields to the Seen fields as rows are added, so Left plus Seen
     * always equals the matching total.
     */
    private float negSeen = 0; // number of neg seen
    private float negLeft; // number of neg left to see
    private float posSeen = 0; // number of pos seen
    private float posLeft; // number of pos left to see
    private float seenCount; // total seen so far

    /**
     * Constructs a graph, assuming that a system will return elements, each
     * having an x-value, number of positives, and number of negatives. These
     * numbers are used to compute precision, recall, f, and normalized values.
     *
     * @param ratio    optional ratio supplied for number of TPs and FPs
     * @param startX   first x-value
     * @param capacity maximum number of points to allocate
     * @param posCount total TPs, used for normalization
     * @param negCount total FPs, used for normalization
     */
    Graph(RPRatio ratio,
          float startX,
          int capacity,
          float posCount,
          float negCount) {
        if (posCount < 0) {
            throw new RuntimeException("negative pos count:" + posCount);
        }
        if (negCount < 0) {
            throw new RuntimeException("negative neg count:" + negCount);
        }

        this.ratio = ratio;
        this.capacity = capacity;
        // capacity must be at least 1, since the initial point is written to index 0.
        this.columns = new float[LENGTH][capacity];

        totalNeg = negCount;
        totalPos = posCount;

        negLeft = totalNeg;
        negSeen = 0;
        posLeft = totalPos;
        posSeen = 0;
        seenCount = 0;

        // the initial point is a boundary condition, so it is managed
        // reasonably
        float x = startX;
        // At the start nothing has been seen, so every item counts as predicted positive. The TP
        // and FP fractions are 1 when their totals are nonzero, recall is 1, and precision is
        // totalPos / (totalPos + totalNeg).
        lastX = x;
        columns[POINT][0] = x;
        columns[COUNT][0] = 0;
        columns[TP][0] = totalPos == 0 ? 0 : 1;
        columns[FP][0] = totalNeg == 0 ? 0 : 1;

        columns[FMEASURE][0] = computeFMeasure();
        float predPos = posLeft + negLeft;
        columns[PRECISION][0] = predPos == 0 ? 0 : posLeft / predPos;
        float truePos = posLeft + posSeen;
        columns[RECALL][0] = truePos == 0 ? 0 : posLeft / truePos;
        pointCount = 1;
    }

    /**
     * Compute F-measure, using possible non-uniform weighting between
     * false positives and negatives.
     * posLeft is TP
     * negLeft is FP
     * posSeen is FN
     *
     * @return the f-measure result
     */
    private float computeFMeasure() {
        float numer;
        float denom;
        // With no ratio this is F1 = 2TP / (2TP + FP + FN), so TP 3, FP 1 and FN 2 give 6/9. A
        // ratio weights FN by recall and FP by precision: recall 2 and precision 1 give 9/14 for
        // the same counts.
        if (ratio == null) {
            numer = 2 * posLeft;
            denom = numer + negLeft + posSeen;
        } else {
            int recall = ratio.recall();
            int precision = ratio.precision();
            numer = (recall + precision) * posLeft;
            denom = numer + precision * negLeft + recall * posSeen;
        }
        // Returns 0 instead of dividing by zero, for example when both weights are 0.
        return denom == 0 ? 0 : numer / denom;
    }

    /**
     * Add a row of data to the graph. It is an error to supply more rows
     * than were allocated when the object was constructed.
     *
     * @param value found for this element
     * @param pos   number of TPs for this element
     * @param neg   number of FPs for this element
     */
    void add(float value, float pos, float neg) {
        float x = value;
        // Equal x-values are allowed. lastX is updated even for rows that are then dropped for
        // having no counts.
        if (x < lastX) {
            throw new RuntimeException("x value out of order:" + x + ":" + lastX);
        } else {
            lastX = x;
        }
        if (pos < 0) {
            throw new RuntimeException("negative pos count:" + pos);
        }
        if (neg < 0) {
            throw new RuntimeException("negative neg count:" + neg);
        }
        float count = pos + neg;
        // Rows with no counts are dropped without using capacity.
        if (count == 0) {
            return;
        }
        // capacity bounds the initial point plus the rows that have counts.
        if (pointCount >= capacity) {
            throw new RuntimeException("put too many values:" + pointCount + ":" + capacity);
        }
        seenCount += count;
        // Each row moves its counts from left to seen, so items up to x are treated as predicted
        // negative. For example, totals of 4 pos and 6 neg followed by add(x, 1, 2) give TP 0.75,
        // FP 4/6, precision 3/7 and recall 0.75. The summed pos and neg must not exceed the
        // totals, or the fractions go negative and integrity() fails.
        negLeft -= neg;
        negSeen += neg;
        posLeft -= pos;
        posSeen += pos;
        columns[POINT][pointCount] = x;
        columns[COUNT][pointCount] = seenCount;
        columns[TP][pointCount] = totalPos == 0 ? 0 : posLeft / totalPos;
        columns[FP][pointCount] = totalNeg == 0 ? 0 : negLeft / totalNeg;

        columns[FMEASURE][pointCount] = computeFMeasure();
        float predPos = posLeft + negLeft;
        columns[PRECISION][pointCount] = predPos == 0 ? 0 : posLeft / predPos;
        float truePos = posLeft + posSeen;
        columns[RECALL][pointCount] = truePos == 0 ? 0 : posLeft / truePos;
        ++pointCount;
    }

    /**
     * If a graph is produced *before* an array is completely full,
     * for example, if one chooses an array of 1000 observations
     * but there are only 800 test items, then the excessive array
     * length should be clipped. This operation must be performed before
     * a getter method can be called.
     */
    public void close() {
        // After trimming, capacity equals pointCount, so getArray works and any further add
        // throws. A second call does nothing.
        if (pointCount < capacity) {
            for (int i = 0; i < LENGTH; ++i) {
                float[] array = new float[pointCount];
                System.arraycopy(columns[i], 0, array, 0, pointCount);
                columns[i] = array;
            }
            capacity = pointCount;
        }
    }

    /**
     * Gets one column of the table. This method is typically called to
     * get data as float arrays which can be used to produce PR graphs
     * or tables.
     *
     * @param type of data to obtain
     * @return the array of floats
     */
    public float[] getArray(int type) {
        // Requires close() unless the graph was filled to capacity. Returns the stored column
        // array itself, so changes made by the caller alter the graph.
        if (pointCount < capacity) {
            throw new RuntimeException("not closed:" + pointCount + ":" + capacity);
        }
        return columns[type];
    }

    /**
     * Check this Graph for basic logical consistency and sanity.
     */
    public void integrity() {
        if (columns.length != LENGTH) {
            throw new IntegrityException();
        }
        if (pointCount > capacity) {
            throw new IntegrityException();
        }
        if (capacity < 0) {
            throw new IntegrityException();
        }
        for (int i = 0; i < LENGTH; ++i) {
            if (columns[i] == null) {
                throw new IntegrityException();
            } else if (columns[i].length != capacity) {
                throw new IntegrityException();
            }
        }
        for (int i = 0; i < pointCount; ++i) {
            if (i > 0) {
                // POINT and COUNT never decrease, and the TP and FP fractions never increase;
                // precision, recall and F-measure may move either way.
                if (columns[POINT][i] < columns[POINT][i - 1]) {
                    throw new IntegrityException();
                }
                if (columns[COUNT][i] < columns[COUNT][i - 1]) {
                    throw new IntegrityException();
                }
                if (columns[TP][i] > columns[TP][i - 1]) {
                    throw new IntegrityException();
                }
                if (columns[FP][i] > columns[FP][i - 1]) {
                    throw new IntegrityException();
                }
            }
            if (columns[COUNT][i] < 0) {
                throw new IntegrityException();
            }
            checkProbability(columns[PRECISION][i]);
            checkProbability(columns[RECALL][i]);
            checkProbability(columns[FMEASURE][i]);
            checkProbability(columns[FP][i]);
            checkProbability(columns[TP][i]);
        }
    }

    /**
     * See if the value is in the range [0..1], and not NaN
     *
     * @param p value to check
     */
    void checkProbability(float p) {
        // NaN fails neither comparison, so it needs its own test.
        if (p < 0 || p > 1) {
            throw new IntegrityException();
        } else if (Float.isNaN(p)) {
            throw new IntegrityException();
        }
    }

    /**
     * Check this Graph for logical consistency and sanity.
     */
    public void globalIntegrity() {
        integrity();
    }

    /**
     * Converts the table to a tabular string form, with each column
     * identified with a header row.
     *
     * @return the string representation of the table
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }

    /**
     * Appends the table in tabular string form, with each column
     * identified with a header row.
     */
    public void toString(StringBuffer buf) {
        buf.append("\t");
        for (int i = 0; i < LENGTH; ++i) {
            buf.append(i == 0 ? "" : "\t").append(labels[i]);
        }
        buf.append("\n");
        for (int j = 0; j < pointCount; ++j) {
            buf.append("[").append(j).append("]");
            for (int i = 0; i < LENGTH; ++i) {
                buf.append("\t").append(columns[i][j]);
            }
            buf.append("\n");
        }
        buf.append("\n");
    }
}
