/*
 * Accumulates weighted observations of fixed-length float vectors: for each position a weighted
 * sum and a weighted sum of squares, plus a count of points and their total weight. add and remove
 * are inverses, so a point learned with some weight can later be taken out with the same weight
 * and values. A mean and variance per position follow from these totals.
 */
package com.alnora.kea.classifier.implementation.basic.misc;

import com.alnora.kea.util.KeaException;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeWriter;

import java.io.Serializable;

/**
 * Utility class to hold statistics about float (or int) observations.
 */
class Statistics implements Integrity, Serializable, VISerializable {

    /** a list of sums */
    final float [] sums;

    /** a list of sumsquares */
    final float [] sumSquares;

    /** a count of datapoints */
    int count;

    /**
     * Total weight of the points added, less that of the points removed; count moves by one per
     * call regardless of weight.
     */
    float weight;

    /**
     * Creates a new Statistics with length size.
     */
    protected Statistics(int size) {
        count = 0;
        weight = 0;
        if (size < 0) {
            throw new KeaException(size + "");
        }
        // The length is fixed here; add and remove reject arrays of any other length.
        sums = new float[size];
        sumSquares = new float[size];
    }

    /**
     * Writes one Statistics element carrying count, weight and length, with one STATS child per
     * position.
     */
    public void serialize(VISerializeWriter arg) {
        arg.elementStart("Statistics",
                new String[][]{
                {"COUNT",count + ""},
                {"WEIGHT",weight + ""},
                {"LENGTH",sums.length + ""}
                }
        );
        for (int i = 0;i < sums.length;i++) {
            arg.elementStartEnd("STATS",
                    new String[][]{
                {"SUM",sums[i] + ""},
                {"SUMSQUARE",sumSquares[i] + ""}
                    }
            );
        }
        arg.elementEnd("Statistics");
    }

    public int size() {
        return sums.length;
    }

    /** add a data point */
    /*package*/ void add(float weight,float [] afs) {
        // Weight must be positive. Example: add(2, {3}) on a new object gives count 1, weight 2,
        // sums {6} and sumSquares {18}.
        if (weight <= 0) throw new IllegalArgumentException();
        if (afs.length != sums.length) throw new IllegalArgumentException();
        if (afs == null) throw new NullPointerException();
        count++;
        this.weight += weight;
        for (int i = 0;i<sums.length;i++) {
            float v = afs[i];
            sums[i] += weight * v;
            sumSquares[i] += weight * (v * v);
        }
    }

    /** remove a data point */
    /*package*/ void remove(float weight,float [] afs) {
        if (weight <= 0) throw new IllegalArgumentException();
        if (afs.length != sums.length) throw new IllegalArgumentException();
        if (afs == null) throw new NullPointerException();
        // Removing more count or weight than was added, or leaving any sum of squares negative,
        // throws KeaException.
        count --;
        this.weight -= weight;
        if (count < 0) throw new KeaException();
        if (this.weight < 0) throw new KeaException();
        for (int i = 0;i<sums.length;i++) {
            float v = afs[i];
            sums[i] -= weight * v;
            sumSquares[i] -= weight * (v * v);
            if (sumSquares[i] < 0) throw new KeaException();
        }
    }

    public String toString() {
        StringBuffer p = new StringBuffer();
        toString(p);
        return p.toString();
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null)   return false;
        if (! (o instanceof Statistics)) return false;
        Statistics otherStats = (Statistics) o;
        if (sums.length != otherStats.sums.length) return false;
        // The float totals are compared exactly, so the same points added in a different order may
        // not compare equal.
        if (count != otherStats.count || weight != otherStats.weight) return false;
        for (int i = 0;i<sums.length;i++) {
            if ((sums[i] != otherStats.sums[i])) return false;
            if (sumSquares[i] != otherStats.sumSquares[i]) return false;
        }
        return true;
    }

    /**
     * Writes the count and, for each position, its sum and sum of squares; the weight is not
     * included.
     */
    public void toString(StringBuffer xx) {
        xx.append("Statistics count:").append(count);
        for (int i = 0;i < sums.length;i++) {
            xx.append("[").append(i).append("]  ");
            xx.append(sums[i]).append("   ");
            xx.append(sumSquares[i]);
            xx.append("\n");
        }
        xx.append("End of Statistics\n");
    }

    /**
     * Requires a non-negative count and no entry that is NaN or has a negative sum of squares.
     */
    public void integrity() {
        if (count < 0) throw new IntegrityException();
        if (sums.length != sumSquares.length) throw new IntegrityException();
        for (int i = 0;i<sums.length;i++) {
            if (Float.isNaN(sums[i])) throw new IntegrityException();
            if (Float.isNaN(sumSquares[i])) throw new IntegrityException();
            if (sumSquares[i] < 0) throw new IntegrityException();
        }
        if (sums.length != size())  throw new IntegrityException();
    }

    /**
     * Checks the integrity.
     */
    public void globalIntegrity() {
        // There is no further state to check beyond integrity.
        integrity();
    }
}
