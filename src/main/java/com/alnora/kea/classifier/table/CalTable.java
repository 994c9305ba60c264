package com.alnora.kea.classifier.table;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeWriter;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Table for storing normalization data from a single category, and
 * utiltities for converting results to probabilities.
 */

public class CalTable implements Integrity, Serializable, VISerializable {

    /**
     * Static and mutable, so setting it turns on transform tracing for every CalTable at once.
     */
    public static boolean DEBUG_FLAG = false;

    /** convenience variable for number of values in the table */
    protected final int length;

    /**
     * These are the x-values supplied for each y-value. They are stored
     * to allow lookups in either direction, i.e., given a value x,
     * and a table T, one can compute T[x] to get the probability.
     * The converse can be performed to invert a probability.
     */
    protected final float[] xValues;

    /**
     * These are the y-values for the entries. Each inner y-value is
     * computed from the sums of the two neighboring entries.
     */
    protected final float[] yValues;

    /** used by serialization */
    private static final String START = "CalTable";
    private static final String LENGTH = "Length";
    private static final String TWEAK_H = "Tweakh";
    private static final String TWEAK_T = "TweakT";
    private static final String POINT = "FloatXY";
    private static final String X = "X";
    private static final String Y = "Y";

    /** tweaks when converting raw weights to normalized [0..1] */
    protected float tweakH;
    protected float tweakT;

    /**
     * Constructor transforms ResTable into CalTable.
     */
    CalTable(ResTable r) {
        r.switchToUpdateMode();
    
        // The tweaks shrink normalized values into the open interval (0,1). With N total counts,
        // normalize gives (p + 0.5/N) / (1 + 1/N). For N = 4, p = 0 maps to 0.1 and p = 1 maps to
        // 0.9.
        float v = r.totalPositive + r.totalNegative;
        if (v == 0) {
            // With no counts, every y-value lands in [0.25, 0.75].
            tweakH = 0.5f;
            // T = 2.0 when there are no counts, giving (u/(u+v) + 0.5) / 2
            tweakT = 2.0f;
        } else {
            tweakH = 0.5f / v;
            tweakT = 1.0f + 1.0f/v;
        }

        TransTable tt;
        // The class lock makes toTransTable calls from all CalTable constructions run one at a
        // time.
        synchronized (CalTable.class) {
            tt = r.toTransTable();
        }

        // The general branch reads xValues[0..n] and positives and negatives[0..n-1], so xValues needs
        // one more entry than there are bins.
        int n = tt.count;
        if (n == 0) {
            // a default table
            length = 1;
            xValues = new float[length];
            yValues = new float[length];
            xValues[0] = 0.0f;
            yValues[0] = 0.5f;
        } else if (r.scale == 0 && n == 1) {
            length = 1;
            xValues = new float[length];
            yValues = new float[length];
            xValues[0] = tt.xValues[0];
            yValues[0] = normalize(tt.positives[0], tt.negatives[0]);
        } else {
            // Each inner boundary i takes the summed counts of bins i-1 and i. An end point has
            // only one neighbouring bin, whose negatives (low end) or positives (high end) are
            // doubled, pulling the ends down and up. For example, pos 1 and neg 1 at the low end
            // give a ratio of 1/3 rather than 1/2.
            length = n + 1;
            xValues = new float[length];
            yValues = new float[length];
            xValues[0] = tt.xValues[0];
            yValues[0] = normalize(tt.positives[0], 2.0f * tt.negatives[0]);
            for (int i = 1; i < n; ++i) {
                xValues[i] = tt.xValues[i];
                yValues[i] = normalize(tt.positives[i-1] + tt.positives[i], tt.negatives[i-1] + tt.negatives[i]);
            }
            xValues[n] = tt.xValues[n];
            yValues[n] = normalize(2.0f * tt.positives[n-1], tt.negatives[n-1]);
        }
    }

    /**
     * Normalize raw weights into [0..1].
     */
    private float normalize(float u, float v) {
        // Negative counts are rejected. u + v must be positive, since both being zero makes the
        // ratio NaN.
        if (u < 0f || v < 0f) {
            throw new RuntimeException(" u:" + u + " v:" + v);
        }
        return (u / (u + v) + tweakH) / tweakT;
    }

    /**
     * Transform a probability back into its corresponding threshold
     * weight value, s, such that T[s] = c.
     */
    public float invert(float c) {
        // Only probabilities in [0,1] are accepted. NaN is tested explicitly because both range
        // comparisons are false for it.
        if (c < 0f || c > 1f || Float.isNaN(c)) {
            throw new RuntimeException("probability out of range:" + c);
        }

        float result;
        // Probabilities outside the table's y-range map to infinite weights, which callers must be
        // ready to receive.
        if (c < yValues[0]) {
            result = Float.NEGATIVE_INFINITY;
        } else if (c > yValues[length-1]) {
            result = Float.POSITIVE_INFINITY;
        } else if (c == yValues[length-1]) {
            result = xValues[length-1];
        } else if (length == 1) {
            result = xValues[0];
        } else {
            // binarySearch needs yValues ascending, as integrity() requires. A miss returns
            // -(insertion point) - 1, so index is the entry just below c: ix = -3 gives index 1,
            // between yValues[1] and yValues[2].
            int ix = Arrays.binarySearch(yValues, c);
            int index = ix >= 0 ? ix : -ix - 2;
            if (index < 0) {
                System.err.println("c:" + c + " ix:" + ix + " index:" + index +
                    " CalTable...\n" + this);
                result = Float.NaN;
            } else if (index >= length-1) {
                System.err.println("c:" + c + " ix:" + ix + " index:" + index +
                    " CalTable...\n" + this);
                result = Float.NaN;
            } else {
                // linear interpolation between neighboring entries
                float denom = yValues[index+1] - yValues[index];
                float numer = c - yValues[index];
                float xv = xValues[index+1] - xValues[index];
                result = xValues[index] + (numer/denom) * xv;
            }
        }
        // Any NaN outcome, including the index cases above, becomes an exception rather than a
        // return value.
        if (Float.isNaN(result)) {
            throw new RuntimeException(result + "");
        }
        return result;
    }

    /**
     * Given a threshold value, s, transform it into a probability,
     * c, such that T[s] = c.
     */
    public float transform(float value) {
        if (DEBUG_FLAG) System.err.println(this);
        if (DEBUG_FLAG) System.err.println("transform call:" + value);
        float result;
        // Values outside the x-range are clamped to the end y-values. A one-point table always
        // takes one of these two branches, so the search below always sees at least two points.
        if (value <= xValues[0]) {
            result = extrapolateLow(yValues[0], value - xValues[0]);
            if (DEBUG_FLAG) System.err.println("low value:" + yValues[0]);
        } else if (value >= xValues[length-1]) {
            result = extrapolateHigh(yValues[length-1], value - xValues[length-1]);
            if (DEBUG_FLAG) System.err.println("high value:" + yValues[length-1]);
        } else {
            // This uses the same index rule as invert. For example, with x 0 and 2, y 0.2 and 0.6,
            // and value 1, the result is 0.2 + 0.5 * 0.4 = 0.4.
            int ix = Arrays.binarySearch(xValues, value);
            int index = ix >= 0 ? ix : -ix - 2;
            if (index < 0) {
                if (DEBUG_FLAG) System.err.println(value + ":" + index + "\n" + this);
                result = Float.NaN;
            } else if (index >= length-1) {
                if (DEBUG_FLAG) System.err.println(value + ":" + index + "\n" + this);
                result = Float.NaN;
            } else {
                // linear interpolation between neighboring entries
                float denom = xValues[index+1] - xValues[index];
                float numer = value - xValues[index];
                float yv = yValues[index+1] - yValues[index];
                result = yValues[index] + (numer/denom) * yv;
                if (DEBUG_FLAG) System.err.println("inner value:" + index + ":" +
                    xValues[index] + ":" +
                    xValues[index+1] + ":" +
                    yValues[index] + ":" +
                    yValues[index+1]);
            }
        }
        if (DEBUG_FLAG) System.err.println("transform result:" + result);
        // Results must be probabilities; NaN and values outside [0,1] throw.
        if (result < 0 || result > 1 || Float.isNaN(result)) {
            throw new RuntimeException(result + "");
        }
        return result;
    }

    /**
     * Compute result when value is at or below the lowest x-value;
     * the first y-value is returned unchanged.
     */
    private float extrapolateLow(float y, float delta) {
        return y;
    }

    /**
     * Compute result when value is at or above the highest x-value;
     * the last y-value is returned unchanged.
     */
    private float extrapolateHigh(float y, float delta) {
        return y;
    }

    /**
     * Write this CalTable as a flat XML file.
     */
    public void serialize(VISerializeWriter w) {
        // Writes the Length, Tweakh and TweakT attributes, then one FloatXY element per point in
        // index order.
        w.elementStart(START, new String[][] {
            { LENGTH, length + "" },
            { TWEAK_H, tweakH + "" },
            { TWEAK_T, tweakT + "" }
        });
        for (int i = 0; i < length; ++i) {
            w.elementStartEnd(POINT, new String[][] {
                { X, xValues[i] + "" },
                { Y, yValues[i] + "" }
            });
        }
        w.elementEnd(START);
    }

    /**
     * Test this CalTable for equality to another CalTable.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof CalTable)) {
            return false;
        } else {
            // Only the points take part in equality; tweakH and tweakT are not compared. Float !=
            // makes NaN entries unequal and treats 0.0 and -0.0 as equal.
            CalTable t = (CalTable) o;
            if (length != t.length) {
                return false;
            }
            for (int i = 0; i < length; ++i) {
                if (xValues[i] != t.xValues[i]) {
                    return false;
                }
                if (yValues[i] != t.yValues[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Textual representation of CalTable showing array of
     * (xValue, yValue).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    /**
     * Append a textual representation of CalTable to a StringBuffer.
     */
    public void toString(StringBuffer sb) {
        sb.append("CalTable length:").append(length);
        sb.append("\n");
        for (int i = 0; i < length; ++i) {
            sb.append("[").append(i).append("]  ");
            sb.append(xValues[i]).append("   ").append(yValues[i]).append("\n");
        }
        sb.append("End of CalTable\n");
    }

    /**
     * Check this CalTable for basic logical consistency and sanity.
     */
    public void integrity() {
        if (length < 1) {
            throw new IntegrityException("length is <1:" + length);
        }
        if (xValues == null) {
            throw new IntegrityException("mX null");
        }
        if (yValues == null) {
            throw new IntegrityException("mY null");
        }
        if (xValues.length != length) {
            throw new IntegrityException("mX wrong length:" + xValues.length + ":" + length);
        }
        if (yValues.length != length) {
            throw new IntegrityException("mY wrong length:" + yValues.length + ":" + length);
        }
        for (int i = 0; i < length; ++i) {
            float y = yValues[i];
            if (y < 0 || y > 1 || Float.isNaN(y)) {
                throw new IntegrityException(i + ":" + y + "\n" + this);
            }
        }
        // Both x and y must strictly increase, which the binary searches in invert and transform
        // rely on.
        for (int i = 1; i < length; ++i) {
            if (xValues[i] <= xValues[i-1]) {
                throw new IntegrityException("x values out of order:" + i + "\n" + this);
            }
            if (yValues[i] <= yValues[i-1]) {
                throw new IntegrityException("y values out of order:" + i + "\n" + this);
            }
        }
        if (length > 0) {
            // Together with the ascending check, a positive first y keeps every y-value in (0,1].
            if (yValues[0] <= 0) {
                throw new IntegrityException("y values must be positive:" + this);
            } else if (yValues[length-1] > 1) {
                throw new IntegrityException("y values must be less than 1.0:" + this);
            }
        }
    }

    /**
     * Check this CalTable for logical consistency and sanity.
     */
    public void globalIntegrity() {
        integrity();
    }
}
