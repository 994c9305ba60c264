package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.util.Debug;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
* Base implementation for a number of Table Statisticians.  Table
* statisticians use the <code>TwoClassChiefStatistician</code> to
* compute the performance statistics for the predictions received.
*/
public abstract class AbstractTwoClassTableStatistician implements Statistician, PredictionListener {

    public static final Categories CATEGORIES = TwoClassChiefStatistician.CATEGORIES;
    public static final Category POS_CATEGORY = TwoClassChiefStatistician.POS_CATEGORY;
    public static final Category NEG_CATEGORY = TwoClassChiefStatistician.NEG_CATEGORY;

    /** The index to the column used for the <code>Category</code> of interest. */
    public static final int POS_INDEX = 0;
    /** The index to the column used for the rejection category. */
    public static final int NEG_INDEX = 1;

    private PredictionRecorder predictionRecorder;
    private Category category;
    protected TwoClassChiefStatistician chiefStatistician;
    protected TwoClassCountsMatrix countsMatrix;
    protected SoftReference cachedValue;

    /**
     * Constructor for the AbstractTwoClassTableStatistician object
     *
     * @param mgr The <code>StatisticianManager</code> for this table statistician.
     * @param c   The category for this table statistician statistics.
     */
    public AbstractTwoClassTableStatistician(final StatisticianManager mgr, final Category c) {

        // The manager and the category are both required; if either is null, a
        // NullPointerException with no message is thrown.
        if ((mgr != null) && (c != null)) {
            category = c;
            // Each table has its own chief, so its statistics are counted apart from other tables.
            chiefStatistician = new TwoClassChiefStatistician(c);
            // Every statistic created below registers itself with the chief in its own
            // constructor, so no reference is kept. Together they become the table's columns after
            // column 0.
            countsMatrix = (TwoClassCountsMatrix)chiefStatistician.register(new TwoClassCountsMatrix(chiefStatistician));

            // Whatever statistics you want here:
            new com.alnora.kea.evaluation.Precision(chiefStatistician);
            new com.alnora.kea.evaluation.Recall(chiefStatistician);
            new com.alnora.kea.evaluation.FMeasure(chiefStatistician);
            new com.alnora.kea.evaluation.TPRate(chiefStatistician);
            new com.alnora.kea.evaluation.FPRate(chiefStatistician);
            new com.alnora.kea.evaluation.TruePositive(chiefStatistician);
            new com.alnora.kea.evaluation.FalsePositive(chiefStatistician);
            new com.alnora.kea.evaluation.TrueNegative(chiefStatistician);
            new com.alnora.kea.evaluation.FalseNegative(chiefStatistician);
            new com.alnora.kea.evaluation.FSymmetry(chiefStatistician);

            // The manager also gets a recorder; its value is read back as the prediction list in
            // getPredictions.
            mgr.register(this);
            // to be able to examine the predictions later
            predictionRecorder = (PredictionRecorder)mgr.register(new PredictionRecorder());
        } else {
            throw new NullPointerException();
        }
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Only a prediction with actual strengths invalidates the cached value; the prediction itself
     * is not stored here.
     */
    public void accept(final Prediction prediction) {

        // (a prediction is interesting to us only if it contains an actual
        // value... we don't count purely predicted values.
        if (prediction.getActual() == null) {
            return;
        }

        // clear the cached value
        cachedValue = null;
    }

    public void reset() {

        cachedValue = null;
        chiefStatistician.reset();
        countsMatrix.reset();
    }

    /**
     * Returns null when nothing is cached or the soft reference has been cleared, and the caller
     * must then recompute.
     */
    protected Object getCachedValue() {
        return (cachedValue == null) ? null : cachedValue.get();
    }

    protected void setCachedValue(final Object o) {
        cachedValue = new SoftReference(o);
    }

    /**
    * Convenience method for getting a list of interesting predictions.
    */
    protected ArrayList getPredictions() {

        // Drops predictions with no actual strengths. A new list is returned, so sorting it leaves
        // the recorder's list as it was.
        ArrayList predictions = (ArrayList)predictionRecorder.getValue();
        ArrayList result = new ArrayList();

        for (int i = 0; i < predictions.size(); i++) {
            Prediction prediction = (Prediction)predictions.get(i);
            if (prediction.getActual() != null) {
                result.add(prediction);
            }
        }

        return result;
    }

    /**
    * Convenience method: adds a row containing the current results.
    * @param list A list to add the row to.
    * @param independentValue The value for the first column, which by
    * convention is always the independent variable value.
    */
    protected void addRow(final ArrayList list, final float independentValue) {

        // The array has getNumColumns() slots, and that count includes the counts matrix. That
        // spare slot holds the independent value, so 10 statistics plus the matrix give 11 slots:
        // column 0 and 10 values.
        float[] row = new float[getNumColumns()];
        int idx = 0;

        row[idx++] = independentValue;
        for (Iterator i = chiefStatistician.getStatisticians().iterator(); i.hasNext();) {
            Statistician stat = (Statistician)i.next();
            if (stat != countsMatrix) {
                // Every column statistician must return a non-null Float here, or the unboxing
                // throws.
                row[idx++] = ((Float)stat.getValue()).floatValue();
            }
        }

        list.add(row);
    }

    public abstract String getIndependentParamName();

    public String getColumnName(final int index) {

        String result;

        if (index == 0) {
            result = getIndependentParamName();
        } else {
            result = getStatistician(index).getName();
        }

        return result;
    }

    /**
     * Indices start at 1 and skip the counts matrix in the same iteration order as addRow, so an
     * index matches a row position.
     */
    public int getIndex(final Class cl) {

        int idx = 1;

        for (Iterator i = chiefStatistician.getStatisticians().iterator(); i.hasNext();) {
            Statistician stat = (Statistician)i.next();
            if (stat != countsMatrix) {
                if (stat.getClass().equals(cl)) {
                    return idx;
                } else {
                    idx++;
                }
            }
        }

        throw new IllegalArgumentException(cl.getName() + " not found in ThresholdTable");
    }

    public Statistician getStatistician(final Class cl) {

        for (Iterator i = chiefStatistician.getStatisticians().iterator(); i.hasNext();) {
            Statistician stat = (Statistician)i.next();
            if (stat != countsMatrix && stat.getClass().equals(cl)) {
                return stat;
            }
        }

        throw new IllegalArgumentException(cl.getName() + " not found in ThresholdTable");
    }

    public void setThreshold(final float threshold) {
        countsMatrix.setThreshold(threshold);
    }

    public float getThreshold() {
        return countsMatrix.getThreshold();
    }

    /**
     * Index 0 belongs to the independent value, and negative indices are rejected.
     */
    public Statistician getStatistician(final int index) {

        if (index <= 0) {
            if (index == 0) {
                throw new IllegalArgumentException("Index 0 is reserved for independent parameter.");
            } else {
                throw new IllegalArgumentException();
            }
        }

        int idx = 1;
        for (Iterator i = chiefStatistician.getStatisticians().iterator(); i.hasNext();) {
            Statistician stat = (Statistician)i.next();
            if (stat != countsMatrix) {
                if (idx == index) {
                    return stat;
                } else {
                    idx++;
                }
            }
        }

        throw new IllegalArgumentException("Index " + index + " too high");
    }

    public int getNumColumns() {

        // Includes the counts matrix, so the total equals one independent column plus one per
        // statistic.
        int result = chiefStatistician.getStatisticians().size();
        return result;
    }

    /**
    * Prints out the names of the columns and the values in the table.
    * @return A description of this statistician.
    */
    public String toString() {

        // Returns only the header. The table values go to Debug output as a side effect, and
        // getValue is recomputed on every call.
        StringBuffer buf = new StringBuffer(getName() + ": ");
        buf.append(getNumColumns() + " cols (");

        for (int i = 0; i < getNumColumns(); i++) {
            if (i != 0) {
                buf.append(", ");
            }
            buf.append(getColumnName(i));
        }

        buf.append(')');

        float[][] values = (float[][])getValue();
        if (values != null) {
            StringBuffer valuesBuffer = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < values[i].length; j++) {
                    valuesBuffer.append(values[i][j] + " ");
                }
                valuesBuffer.append('\n');
            }
            Debug.println(valuesBuffer.toString());
        } else {
            Debug.println("No data");
        }

        return buf.toString();
    }

    /**
     * Equality is by class and category hash, so two tables of the same class for one category
     * compare equal.
     */
    public int hashCode() {
        return category.hashCode();
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (! this.getClass().equals(o.getClass())) {
            return false;
        }
        if (this.hashCode() != o.hashCode()) {
            return false;
        }
        return true;
    }
}
