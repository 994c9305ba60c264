/*
 * Groups binned positive and negative weights, taken in increasing x order, into segments whose
 * positive ratio strictly increases. Any new segment that would break that order is merged into
 * the segments before it. ResTable fills the shared instance by calling ensureCapacity, which
 * empties the table, then setMin, then add for each bin in ascending x. xValues[0] holds the lower
 * bound and xValues[i + 1] holds the upper edge of segment i, so xValues has one more slot than
 * the other arrays.
 */
package com.alnora.kea.classifier.table;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

/**
 * Sparse vector containing ratio, pos, neg, and min. Used to collapse equal
 * ratios together so that the minimum number of evaluations will be required
 * to find the minimum.
 */
class TransTable implements Integrity, Serializable {

    /**
     * Transition points; entry 0 is the minimum.
     */
    float[] xValues = new float[501];
    /**
     * For each segment i below count, ratios[i] equals positives[i] / (positives[i] +
     * negatives[i]).
     */
    float[] ratios = new float[500];
    float[] positives = new float[500];
    float[] negatives = new float[500];

    /**
     * Number of allocated pos,neg,ratios
     */
    int count = 0;
    /**
     * Size of array pos,neg,ratios
     */
    int capacity = 500;

    /**
     * Only the used part is compared: count entries of the weight arrays and count + 1 edges, so
     * unused slots never affect the result.
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof TransTable))
            return false;
        TransTable that = (TransTable) other;
        if (this.capacity != that.capacity)
            return false;
        if (this.count != that.count)
            return false;
        for (int i = 0; i < count; i++) {
            if (this.ratios[i] != that.ratios[i]
                    || this.positives[i] != that.positives[i]
                    || this.negatives[i] != that.negatives[i])
                return false;
        }
        for (int i = 0; i <= count; i++) {
            if (this.xValues[i] != that.xValues[i])
                return false;
        }
        return true;
    }

    /**
     * Grow the arrays to hold at least the requested number of entries and
     * empty the table.
     */
    void ensureCapacity(int requestedCapacity) {
        // The arrays are replaced, not copied, so their old contents are dropped. Example:
        // capacity 500 and request 1200 give 1001, then 2003. A request of 402 causes no growth.
        if (requestedCapacity > capacity) {
            // at least double storage space
            int newCapacity = 2 * capacity + 1; // twice plus one

            while (newCapacity < requestedCapacity)
                newCapacity = 2 * newCapacity + 1; // twice plus one

            xValues = new float[newCapacity + 1];
            ratios = new float[newCapacity];
            positives = new float[newCapacity];
            negatives = new float[newCapacity];
            capacity = newCapacity;
        }
        // The count is reset even when the arrays do not grow, so every fill starts empty.
        count = 0;
    }

    void setMin(float value) {
        xValues[0] = value;
    }

    /**
     * Add an entry, merging it with earlier entries whose ratio is not
     * smaller.
     */
    void add(float xValue, float pos, float neg) {

        if (pos < 0 || neg < 0)
            throw new RuntimeException("pos:" + pos + " neg:" + neg);

        // The edge is written before the zero-weight check. An all-zero entry still stores its x
        // at slot count + 1, but count does not advance, so the next add overwrites that slot.
        xValues[count + 1] = xValue;
        float total = pos + neg;

        if (total == 0)
            return;
        ratios[count] = pos / total;
        positives[count] = pos;
        negatives[count] = neg;

        // The new entry at slot count is merged into the segment below while its ratio is not
        // greater. Example: segment 0 has pos 1, neg 1 (ratio 0.5); adding pos 0, neg 2 (ratio 0)
        // merges into pos 1, neg 3 (ratio 0.25) with the new edge, leaving count at 1.
        while (count != 0) {
            int top = count - 1;
            if (ratios[count] > ratios[top])
                break;
            // The lower segment takes the new entry's upper edge. After count--, the merged
            // segment sits at slot count, so the next pass compares it with the segment below,
            // since its lowered ratio may now break the order again.
            xValues[count] = xValues[count + 1];
            positives[top] += positives[count];
            negatives[top] += negatives[count];
            ratios[top] = positives[top]
                    / (positives[top] + negatives[top]);
            count--;
        }
        count++;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        toString(buffer);
        return buffer.toString();
    }

    public void toString(StringBuffer buffer) {
        buffer.append("TransTable length:").append(capacity);
        buffer.append(" index:").append(count);
        buffer.append(" min:").append(xValues[0]);
        buffer.append("\n");
        for (int i = 0; i < count; i++) {
            buffer.append("[").append(i).append("]  ");
            buffer.append(xValues[i + 1]).append("   ");
            buffer.append(ratios[i]).append("   ");
            buffer.append(positives[i]).append("   ");
            buffer.append(negatives[i]).append("   ");
            buffer.append("\n");
        }
        buffer.append("End of TransTable\n");

    }

    public void globalIntegrity() {
        integrity();
    }

    public void integrity() {
        if (xValues == null)
            throw new IntegrityException();
        if (ratios == null)
            throw new IntegrityException();
        if (positives == null)
            throw new IntegrityException();
        if (negatives == null)
            throw new IntegrityException();

        if (count < 0 || count > capacity)
            throw new IntegrityException();

        // Capacity starts at 500 and ensureCapacity only ever raises it.
        if (capacity < 500)
            throw new IntegrityException();
        if (xValues.length != capacity + 1)
            throw new IntegrityException();
        if (ratios.length != capacity)
            throw new IntegrityException();
        if (positives.length != capacity)
            throw new IntegrityException();
        if (negatives.length != capacity)
            throw new IntegrityException();

        for (int i = 0; i < count; i++) {
            float value = ratios[i];
            if (value < 0 || value > 1 || Float.isNaN(value))
                throw new IntegrityException();
            value = positives[i];
            if (value < 0 || Float.isNaN(value) || Float.isInfinite(value))
                throw new IntegrityException();
            value = negatives[i];
            if (value < 0 || Float.isNaN(value) || Float.isInfinite(value))
                throw new IntegrityException();
        }

        /** transition points are contiguous and increase */
        for (int i = 1; i < count + 1; i++) {
            // The edges, including the minimum in slot 0, must strictly increase.
            if (xValues[i] <= xValues[i - 1])
                throw new IntegrityException();
        }

        /** each ratio is bigger than the one before */
        for (int i = 1; i < count; i++) {
            // The merging in add keeps this order.
            if (ratios[i] <= ratios[i - 1])
                throw new IntegrityException();
        }

    }

}
