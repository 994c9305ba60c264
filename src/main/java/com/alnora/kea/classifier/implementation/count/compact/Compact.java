/*
 * Holds, for one feature, a default weight and strength plus a sparse list of per-category weight
 * and strength pairs. length entries of indices are kept in step with 2×length entries of values.
 * addTo adds those pairs into a dense accumulator that uses the same alternating layout.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import java.io.Serializable;

public class Compact implements Serializable {
    final float defaultWeight;
    final float defaultStrength;

    final int length;
    final short[] indices;
    final float[] values; // alternate repr = 2 * indices.length

    /**
     * Copies the first length indices and the first 2×length values; System.arraycopy throws
     * IndexOutOfBoundsException if either temporary array is shorter.
     */
    public Compact(final float defaultWeight,
            final float defaultStrength,
            final int length,
            final short[] tempIndices,
            final float[] tempValues) {
        this.defaultWeight = defaultWeight;
        this.defaultStrength = defaultStrength;
        this.length = length;
        this.indices = new short[length];
        System.arraycopy(tempIndices, 0, indices, 0, length);
        final int length2 = length + length;
        values = new float[length2];
        System.arraycopy(tempValues, 0, values, 0, length2);
    }

    /**
     * Entry i with category k adds values[2i] to accumulator[2k] and values[2i+1] to
     * accumulator[2k+1]; for example, indices {3} with values {0.5, 2} adds 0.5 to slot 6 and 2 to
     * slot 7.
     */
    void addTo(final float[] accumulator /* <- alternating weight strength */) {
        for (int i = 0; i < length; ++i) {
            int i2 = i + i;
            int i2Plus1 = i2 + 1;
            short indexShort = indices[i];
            final int index = indexShort;
            int i2Index = index+index;
            int i2ndxPlus1 = i2Index+1;
            accumulator[i2Index] += values[i2];
            accumulator[i2ndxPlus1] += values[i2Plus1];
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }

    /**
     * Writes a header, then one line per stored category with its index, weight and strength, then
     * an end marker.
     */
    public void toString(StringBuffer buf) {
        buf.append("Compact ");
        buf.append(" default w:").append(defaultWeight);
        buf.append(" default s:").append(defaultStrength);
        buf.append(" length:").append(length);
        buf.append("\n");
        for (int i = 0; i < length; ++i) {
            short indexShort = indices[i];
            int i2 = i + i;
            buf.append("[").append(indexShort).append("] ");
            buf.append(values[i2]).append("  ").append(values[i2 + 1]);
            buf.append("\n");
        }
        buf.append("End Compact\n");
    }
}
