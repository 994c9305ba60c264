package com.alnora.kea.classifier.table;

import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.kea.classifier.ConfusionWeighted;
import com.alnora.kea.util.KeaException;
import com.alnora.util.MathUtils;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

/**
 * Storage of the scores for one category, split into positive, negative and
 * unrated weights, used to choose a classification threshold.
 *
 * The first samples are kept exactly (initial mode). Once the table is full,
 * or a switch is forced, they are rebinned into fixed-width buckets and later
 * samples are added to those buckets (update mode).
 */
public class ResTable implements Integrity, Serializable {
    /**
     * A cached TransTable to avoid unnecessary allocations.
     */
    static volatile TransTable sharedTransTable = new TransTable();

    /**
     * number of buckets.
     */
    protected final int length;

    /**
     * length of xValues, posActual, negActual and unratedActual: the buckets
     * plus one slot below and one above them.
     */
    protected final int trueLength;

    /**
     * number of samples held in initial mode. When in update mode, this is
     * trueLength.
     */
    protected int index = 0;

    /**
     * explicit x value of each sample in initial mode; null in update mode.
     */
    protected float[] xValues;

    /**
     * positive weight per sample in initial mode, per bin in update mode.
     */
    protected float[] posActual;

    /**
     * negative weight per sample in initial mode, per bin in update mode.
     */
    protected float[] negActual;

    /**
     * unrated weight per sample in initial mode, per bin in update mode.
     */
    protected float[] unratedActual;

    /**
     * Lower edge of the first bucket. Fixed once the buckets are frozen.
     */
    protected float zero = Float.NaN;

    /**
     * Largest value in this distribution.
     */
    protected float max;

    /**
     * Smallest value in this distribution.
     */
    protected float min;

    /**
     * Count of positive samples in the distribution.
     */
    protected float totalPositive = 0;

    /**
     * Count of negative samples in the distribution.
     */
    protected float totalNegative = 0;

    /**
     * Count of unrated samples in the distribution.
     */
    protected float totalUnrated = 0; 

    /**
     * The number of positives below the threshold found by the last
     * threshold search.
     */
    float belowPositive;

    /**
     * The number of negatives above the threshold found by the last
     * threshold search.
     */
    float aboveNegative;

    /**
     * The number of positives above the threshold found by the last
     * threshold search.
     */
    float abovePositive;

    /**
     * The number of negatives below the threshold found by the last
     * threshold search.
     */
    float belowNegative;

    /**
     * The number of unrated below the threshold found by the last threshold
     * search.
     */
    float belowUnrated;

    /**
     * The number of unrated above the threshold found by the last threshold
     * search.
     */
    float aboveUnrated;

    /**
     * Width of each bucket.
     */
    protected float scale = Float.NaN;

    /**
     * Allocate the storage for the table. The value of len is used to
     * compute the sizes of all arrays.
     *
     * @param len
     *            the number of buckets in the table. Two extra slots hold
     *            the values below and above the buckets.
     */
    ResTable(int len) {
        // At least one bucket is needed, because rebin divides the padded range by length.
        if (len <= 0)
            throw new KeaException("length not positive:" + len);
        length = len;
        // room for the buckets plus the slots below and above them
        trueLength = len + 2;
        xValues = new float[trueLength];
        posActual = new float[trueLength];
        negActual = new float[trueLength];
        unratedActual = new float[trueLength];
        // Starting at the infinities lets the first sample set both, and integrity() expects these
        // values while the table is empty.
        max = Float.NEGATIVE_INFINITY;
        min = Float.POSITIVE_INFINITY;
    }

    /**
     * Record a sample with score x and the given positive, negative and
     * unrated weights. Negative weights are rejected.
     */
    public void set(float x, float pos, float neg, float unrated) {
        if (pos < 0 || neg < 0 || unrated < 0)
            throw new RuntimeException("pos:" + pos + " neg:" + neg
                    + " unrated:" + unrated);
        // min and max keep tracking in update mode too, so they can lie outside the frozen
        // buckets; toTransTable, thresholdAt and graphPoints use them to place the end slots.
        if (x < min)
            min = x;
        if (x > max)
            max = x;

        // Totals include every sample, exact or binned, and integrity() checks them against the
        // summed slots within 1e-5.
        totalPositive += pos;
        totalNegative += neg;
        totalUnrated += unrated;

        // index reaches trueLength only through rebin, so this test also tells the two modes
        // apart.
        if (index < trueLength)
            addSample(x, pos, neg, unrated);
        else
            addToBin(x, pos, neg, unrated);
    }

    /**
     * Store a sample exactly. If the table is then full, rebin.
     */
    private void addSample(float x, float pos, float neg, float unrated) {
        if (pos < 0 || neg < 0)
            throw new RuntimeException("pos:" + pos + " neg:" + neg);

        xValues[index] = x;
        posActual[index] = pos;
        negActual[index] = neg;
        unratedActual[index] = unrated;
        // The table holds trueLength (length + 2) exact samples, e.g. 402 for 400 buckets, and the
        // sample that fills it triggers the rebin.
        if (++index == trueLength)
            rebin();
    }

    /**
     * Add this sample to its bucket.
     */
    private void addToBin(float x, float pos, float neg, float unrated) {
        int binNumber = binIndex(x);
        posActual[binNumber] += pos;
        negActual[binNumber] += neg;
        unratedActual[binNumber] += unrated;
    }

    /**
     * Switch from initial mode to update mode if needed.
     */
    void switchToUpdateMode() {
        // Does nothing once rebinned, since index then equals trueLength.
        if (index < trueLength)
            rebin();
    }

    /**
     * Move the exact samples into fixed-width buckets and switch to update
     * mode.
     */
    private void rebin() {

        // An empty table replaces the infinities with 0 and gets scale 0, so later samples go to
        // slot 0, 1 or length + 1 by sign (see binIndex).
        if (index == 0) {
            zero = min = max = scale = 0;
        } else if (max < min) {
            throw new RuntimeException("Max < Min:" + max + ":" + min);
        } else if (max == min) {
            // All samples share one value; with scale 0 each later sample goes to slot 0, 1 or
            // length + 1 (see binIndex).
            zero = min;
            scale = 0;
        } else {
            float range = max - min;
            // over estimate of range protects against rounding errors
            float margin;
            // A forced switch pads each side by 0.1% of the range, while a full table pads each
            // side by 100.1%, leaving room for later samples. Example: min 0, max 1, 400 buckets:
            // forced gives zero -0.001, scale 0.002505; full gives zero -1.001, scale 0.007505.
            if (index < trueLength)
                margin = .001f * range;
            else
                margin = 1.001f * range;
            zero = min - margin;
            scale = (range + 2 * margin) / length;
        }

        if (scale < 0) {
            throw new RuntimeException("scale not positive:" + scale + ":"
                    + length + ":" + max + ":" + min);
        }

        // New arrays are needed because the old ones hold per-sample values, not per-bin sums. A
        // null xValues is how toString and equals tell update mode apart.
        float[] oldx = xValues;
        xValues = null;
        float[] oldpos = posActual;
        posActual = new float[trueLength];
        float[] oldneg = negActual;
        negActual = new float[trueLength];
        float[] oldunrated = unratedActual;
        unratedActual = new float[trueLength];

        // Only the first index entries are samples; afterwards index marks update mode.
        for (int i = 0; i < index; i++) {
            addToBin(oldx[i], oldpos[i], oldneg[i], oldunrated[i]);
        }
        index = trueLength;
    }

    /**
     * the number of the bin in the arrays posActual etc.
     */
    private int binIndex(float x) {
        // Slot 0 takes values below zero, slots 1..length the buckets, and length + 1 values at or
        // past the top edge. Example: zero 0, scale 0.5, x 1.2 gives 2.4, so slot 3. With scale 0,
        // x equal to zero gives NaN, which casts to 0 and lands in slot 1; larger x gives
        // +Infinity, slot length + 1; smaller x gives -Infinity, slot 0.
        float index = (x - zero) / scale;
        int indexInt = (int) index;
        // Tested on the float because the int cast truncates toward zero and would put -0.5 into
        // the first bucket.
        if (index < 0)
            return 0;
        if (indexInt >= length)
            // values at or beyond the top bucket go to the last slot
            return length + 1;
        else
            return indexInt + 1;
    }

    /**
     * Fill the shared TransTable from the buckets.
     */
    TransTable toTransTable() {
        // Every call refills the one static instance, so a returned table is overwritten by the
        // next call from any ResTable.
        if (index < trueLength)
            rebin();
        // This also empties the shared table; index is trueLength here, so all length + 2 entries
        // fit.
        sharedTransTable.ensureCapacity(index);

        // Slot 0 can only hold weight when a later sample fell below zero, which is when min <
        // zero; its entry ends at zero.
        if (min < zero) {
            sharedTransTable.setMin(min);
            sharedTransTable.add(zero,posActual[0],negActual[0]);
        } else {
            sharedTransTable.setMin(zero);
        }

        // Each bucket is added at its upper edge, zero + i * scale.
        for (int i = 1; i <= length; i++) {
            sharedTransTable.add(i * scale + zero,
                    posActual[i], negActual[i]);
        }

        // The top slot is added only when max lies past the last bucket edge, and it then ends at
        // max.
        if (max > length * scale + zero) {
            int i = length + 1;
            sharedTransTable.add(max, posActual[i], negActual[i]);
        }

        return sharedTransTable;
    }

    /**
     * Find the best threshold for scoring according to the scorer specified.
     * The count fields are left holding the counts at that threshold.
     */
    ConfusionThreshold findBestThreshold(Scorer function, RPRatio ratio) {
        // Finding a threshold freezes the buckets, so later samples are binned.
        switchToUpdateMode();
        // running counts; the fields only take them when the score improves
        float belowNeg = belowNegative = totalNegative;
        aboveNegative = 0;
        float aboveNeg = 0;
        float belowPos = belowPositive = totalPositive;
        abovePositive = 0;
        float abovePos = 0;
        float belowUnr = belowUnrated = totalUnrated;
        aboveUnrated = 0;
        float aboveUnr = 0;
        int bestEndIndex = -1;
        // The starting split, with every slot counted below, is the score to beat; bestEndIndex -1
        // stands for it.
        float bestScore = function.score(belowPos, belowNeg, aboveNeg,
                abovePos);

        // Step end moves slot end from below to above, so its threshold is that slot's upper edge.
        for (int end = 0; end < trueLength; end++) {
            belowNeg -= negActual[end];
            aboveNeg += negActual[end];
            belowPos -= posActual[end];
            abovePos += posActual[end];
            belowUnr -= unratedActual[end];
            aboveUnr += unratedActual[end];
            float thisScore = function.score(belowPos, belowNeg, aboveNeg,
                    abovePos);
            // The strict comparison keeps the lowest index among equal scores.
            if (thisScore < bestScore) {
                belowNegative = belowNeg;
                aboveNegative = aboveNeg;
                belowPositive = belowPos;
                abovePositive = abovePos;
                belowUnrated = belowUnr;
                aboveUnrated = aboveUnr;
                bestEndIndex = end;
                bestScore = thisScore;
            }
        }
        float threshold = thresholdAt(bestEndIndex);
        if (ratio != null)
            return new ConfusionWeighted(ratio, threshold, belowPositive, belowNegative,
                aboveNegative, abovePositive, belowUnrated, aboveUnrated);
        else
            return new ConfusionThreshold(threshold, belowPositive, belowNegative,
                                          aboveNegative, abovePositive, belowUnrated,
                                          aboveUnrated);
    }

    /**
     * Compute the threshold for the specified index.
     */
    private float thresholdAt(int index) {
        float threshold;
        // -1 means nothing moved and uses the lower of min and zero. The last slot ends at max or
        // the top edge, whichever is higher. Any other index gives the upper edge of that bucket,
        // e.g. zero 0, scale 0.5, index 3 gives 1.5.
        if (index == -1) {
            threshold = Math.min(min, zero);
        } else if (index == trueLength - 1) {
            threshold = Math.max(max, zero + length * scale);
        } else {
            threshold = zero + index * scale;
        }

        // A NaN threshold, or one outside both the sample range and the bucket range, means the
        // table is inconsistent.
        if ((   (threshold < zero) && (threshold < min))
                ||
                ((threshold > max) && (threshold > zero + length * scale))
                ||
                (Float.isNaN(threshold))
            ) {
            throw new IntegrityException(threshold + "");
        }


        return threshold;
    }


    /**
     * Counts for a given threshold rounded to the nearest bucket edge; the count fields are left
     * set as in findBestThreshold.
     */
    ConfusionThreshold thresholdFor(float threshold) {
        switchToUpdateMode();
        int index = -1;
        belowNegative = totalNegative;
        aboveNegative = 0;
        abovePositive = 0;
        belowPositive = totalPositive;
        belowUnrated = totalUnrated;
        aboveUnrated = 0;

        // compute offset in the scale table
        float offset = threshold - zero + .5f * scale;
        // The offset adds half a bucket so thresholds round to the nearest edge. Example: zero 0,
        // scale 1: threshold 2.3 gives offset 2.8, moves slots 0 to 2 and reports 2.0; threshold
        // 2.6 gives 3.1, moves slot 3 as well and reports 3.0.
        float bestThreshold;
        // More than half a bucket below the first edge maps to minus infinity with the counts left
        // at their starting split; more than half a bucket above the last maps to plus infinity
        // with every slot moved above.
        if (threshold < zero - .5f * scale) {
            // section under old min value
            bestThreshold = Float.NEGATIVE_INFINITY;
        } else if (threshold > zero + (length + .5f) * scale) {
            // section over old max value; every slot is moved above
            bestThreshold = Float.POSITIVE_INFINITY;
            belowNegative = 0;
            aboveNegative = totalNegative;
            belowPositive = 0;
            abovePositive = totalPositive;
            belowUnrated = 0;
            aboveUnrated = totalUnrated;
        } else {
            for (int i = 0; i < trueLength; i++) {
                index = i;
                belowNegative -= negActual[i];
                aboveNegative += negActual[i];
                belowPositive -= posActual[i];
                abovePositive += posActual[i];
                belowUnrated -= unratedActual[i];
                aboveUnrated += unratedActual[i];
                // Stops at the slot whose upper edge is nearest; it and the slots before it have
                // been moved above, as in findBestThreshold.
                if (offset < scale)
                    break;
                offset -= scale;
            }
            bestThreshold = zero + index * scale;
        }
        return new ConfusionThreshold(bestThreshold, belowPositive, belowNegative,
                                      aboveNegative, abovePositive, belowUnrated,
                                      aboveUnrated);
    }

    /**
     * Return the graph of the points of this distribution.
     */
    public Graph graphPoints(RPRatio ratio) {
        switchToUpdateMode();
        Graph graph = new Graph(ratio, min, trueLength + 1, totalPositive,
                totalNegative);
        float xValue = zero + scale * length;

        for (int i = 0; i <= length + 1; i++) {
            // value is the upper edge of slot i.
            float value = zero + i * scale;

            if ((value > max) || (i == length + 1)) {
                // this value is off the edge of the table or
                // it is the final index
                graph.add(max, posActual[i], negActual[i]);

            } else if (value >= min) {
                graph.add(value, posActual[i], negActual[i]);

            } else {
                // this point is not graphed
                if ((posActual[i] != 0) || (negActual[i] != 0))
                    throw new RuntimeException("should be 0 i:" + i + "\n"
                            + this);
            }
        }

        graph.close();

        return graph;
    }

    // ________________toStringing________________________

    /**
     * Compare two tables for equality. Two distributions are equal if they
     * have the same
     * 
     * <ul>
     * <li>length, index, zero, min and max</li>
     * <li>array of xValues</li>
     * <li>array of posActual</li>
     * <li>array of negActual</li>
     * <li>scale, when in update mode</li>
     * </ul>
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof ResTable))
            return false;
        ResTable that = (ResTable) other;
        if (this.length != that.length)
            return false;
        if (this.index != that.index)
            return false;
        // NaN never equals itself, so zero, which is NaN until rebin, needs the explicit check.
        if (!(Float.isNaN(zero) && Float.isNaN(that.zero)
                || this.zero == that.zero))
            return false;
        if (this.min != that.min || this.max != that.max)
            return false;

        if (this.xValues != null) {
            if (that.xValues == null)
                return false;
            // In initial mode only the first index entries hold data.
            for (int i = 0; i < index; i++) {
                if (this.xValues[i] != that.xValues[i])
                    return false;
            }
        } else {
            if (that.xValues != null)
                return false;
        }

        for (int i = 0; i < index; i++) {
            if (this.posActual[i] != that.posActual[i]
                    || this.negActual[i] != that.negActual[i])
                return false;
        }
        // scale is NaN in initial mode, so it is compared only in update mode.
        if (index == trueLength) {
            if (this.scale != that.scale)
                return false;
        }
        return true;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        toString(buffer);
        return buffer.toString();
    }

    public void toString(StringBuffer buffer) {

        buffer.append("ResTable length:").append(length);
        buffer.append(" index:").append(index);
        buffer.append(" zero:").append(zero);
        buffer.append(" min:").append(min);
        buffer.append(" max:").append(max);
        buffer.append(" total positive:").append(totalPositive);
        buffer.append(" total negative:").append(totalNegative);
        buffer.append(" total unrated:").append(totalUnrated);
        buffer.append("\n");

        if (index == trueLength) {
            buffer.append("Update mode scale:").append(scale);
        } else {
            buffer.append("Initial mode");
        }
        buffer.append("\n");

        // A null xValues means update mode, printing per-bin pos, neg and unrated; otherwise each
        // sample's x, pos and neg is printed.
        if (xValues == null) {

            for (int i = 0; i < index; i++) {
                buffer.append("[").append(i).append("]  ");
                buffer.append(formatNumber(posActual[i]));
                buffer.append(" ").append(formatNumber(negActual[i]));
                buffer.append(" ").append(formatNumber(unratedActual[i]));
                buffer.append(" ");
                // Ten entries per line.
                if (i % 10 == 9)
                    buffer.append("\n");
            }
        } else {
            for (int i = 0; i < index; i++) {
                buffer.append("[").append(i).append("]  ");
                buffer.append(formatNumber(xValues[i]));
                buffer.append(" ").append(formatNumber(posActual[i]));
                buffer.append(" ").append(formatNumber(negActual[i]));
                buffer.append(" ");
                if (i % 10 == 9)
                    buffer.append("\n");
            }
        }
        // Ends a partly filled last line.
        if (index % 10 != 0)
            buffer.append("\n");

        buffer.append("End of ResTable\n");
    }

    /**
     * Return a string for the data.
     * <ul>
     * <li> Return "." for 0.0
     * <li> Convert whole numbers to int and convert.
     * <li> Otherwise return a string representation of a float.
     * </ul>
     */
    static private String formatNumber(float value) {
        // Example: 0 prints ".", 3.0 prints "3", 2.5 prints "2.5".
        if (value == 0)
            return ".";
        int intvalue = (int) value;
        // Values beyond int range saturate in the cast, fail this test and print as floats.
        if (intvalue == value)
            return intvalue + "";
        else
            return value + "";
    }

    /**
     * Make sure all (relavant) data structures are properly structured.
     */
    public void integrity() {
        if (length <= 0)
            throw new IntegrityException("length not positive:" + length);
        if (trueLength != length + 2)
            throw new IntegrityException(
                    "length and true length don't agree:" + length
                    + ":" + trueLength);
        if (index < 0 || index > trueLength) {
            throw new IntegrityException("mIndex out of range:" + index);
        }
        if (posActual == null)
            throw new IntegrityException("mPosActual null");
        if (posActual.length != trueLength)
            throw new IntegrityException("mPosActual wrong length:"
                    + posActual.length + ":" + trueLength);
        if (negActual == null)
            throw new IntegrityException("mNegActual null");
        if (negActual.length != trueLength)
            throw new IntegrityException("mNegActual wrong length:"
                    + negActual.length + ":" + trueLength);

        if (xValues != null && xValues.length != trueLength)
            throw new IntegrityException("mX wrong length:"
                    + xValues.length + ":" + trueLength);

        // index 0 occurs only before any sample and before rebin, since rebin always sets index to
        // trueLength.
        if (index == 0) {
            if (max != Float.NEGATIVE_INFINITY)
                throw new IntegrityException("mMax should be Infinity:" + max);
            if (min != Float.POSITIVE_INFINITY)
                throw new IntegrityException("mMin should be Infinity:" + min);
            if (!Float.isNaN(scale))
                throw new IntegrityException("scale not NaN:" + scale);
            return;
        }

        float dPosTotal = 0;
        float dNegTotal = 0;
        float dUnrated = 0;

        // In initial mode the totals, min and max are recomputed from the stored samples, and
        // scale and zero must still be NaN.
        if (index < trueLength) {
            float iMin = Float.POSITIVE_INFINITY;
            float iMax = Float.NEGATIVE_INFINITY;

            for (int i = 0; i < index; i++) {
                dPosTotal += posActual[i];
                dNegTotal += negActual[i];
                dUnrated +=  unratedActual[i];
                if (iMin > xValues[i])
                    iMin = xValues[i];
                if (iMax < xValues[i])
                    iMax = xValues[i];
            }
            if (!MathUtils.approxEqual(dPosTotal, totalPositive, 1e-5))
                throw new IntegrityException();
            if (!MathUtils.approxEqual(dNegTotal, totalNegative, 1e-5))
                throw new IntegrityException();
            if (!MathUtils.approxEqual(dUnrated, totalUnrated, 1e-5))
                throw new IntegrityException();

            if (iMin != min)
                throw new IntegrityException("minimum incorrect:" + iMin + ":"
                        + min);
            if (iMax != max)
                throw new IntegrityException("minimum incorrect:" + iMax + ":"
                        + max);
            if (!Float.isNaN(scale))
                throw new IntegrityException("scale not NaN:" + scale);
            if (!Float.isNaN(zero))
                throw new IntegrityException("zero not NaN:" + zero);
        } else {
            // if FIXED
            if (min > max)
                throw new IntegrityException("max and min out of order:" + max
                        + ":" + min);
            if (scale < 0)
                throw new IntegrityException("scale not positive:" + scale);
            // In update mode index is trueLength, so every slot, both end slots included, counts
            // towards the totals.
            for (int i = 0; i < index; i++) {
                dPosTotal += posActual[i];
                dNegTotal += negActual[i];
            }
            if (!MathUtils.approxEqual(dPosTotal, totalPositive, 1e-5))
                throw new IntegrityException();
            if (!MathUtils.approxEqual(dNegTotal, totalNegative, 1e-5))
                throw new IntegrityException();
        }
    }

    /**
     * Provided for consistency.
     */
    public void globalIntegrity() {
        integrity();
    }

}
