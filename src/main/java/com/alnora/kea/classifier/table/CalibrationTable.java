package com.alnora.kea.classifier.table;

import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.Serializable;

/**
 * Table holds calibration thresholds for each category.<p>
 * <p/>
 * The thresholds are used to transform weights or strengths into probabilities.
 */

public class CalibrationTable implements Integrity, Serializable, VISerializable {

    /*
     * The contents of the arrays are *not* final.
     */

    /**
     * categories of remembered when table was created
     */
    protected final Categories categories;

    /**
     * cached length of arrays
     */
    protected final int categoryCount;

    /**
     * result table for reference
     */
    final ResultTable results;

    /**
     * calibration array, one entry per category
     */
    protected final CalTable[] calTables;

    /**
     * does transform return probabilities?
     */
    protected final boolean normalized;

    /**
     * temporary array used to store intermediate, transformed values
     */
    final float[] transformed;

    /**
     * temporary array used to store intermediate, raw strength values
     */
    final float[] strengths;

    /**
     * factory to create output strength object
     */
    protected final CategoryStrengthsFactory outputFactory;

    /**
     * factory to create output subset strength object
     */
    protected final CategoryStrengthsFactory subOutputFactory;

    /**
     * Constructor creates new CategoryStrengths using
     * CalTables to compute probabilties.
     */
    public CalibrationTable(ResultTable results) {
        // Defaults to per-category transforms without block normalization, giving WEIGHT-typed
        // output.
        this(results, false);
    }

    /**
     * Constructor creates new CategoryStrengths using
     * CalTables to compute probabilties.
     */
    public CalibrationTable(ResultTable results, boolean normalized) {
        this.results = results;
        this.normalized = normalized;
        this.categories = results.categories;
        this.categoryCount = categories.size();

        // The scratch arrays exist only in normalized mode. They and the output factories are
        // reused by every transform call on this instance, so calls must not overlap.
        if (this.normalized) {
            this.transformed = new float[categoryCount];
            this.strengths = new float[categoryCount];
        } else {
            this.transformed = null;
            this.strengths = null;
        }

        calTables = new CalTable[categoryCount];
        for (int i = 0; i < categoryCount; ++i) {
            // calTables[i] belongs to the category with index i, so results.tables needs at least
            // categoryCount entries.
            calTables[i] = new CalTable(results.tables[i]);
        }

        // Normalized output is typed PROBABILITY for the full set and SUBPROBABILITY for cutoff
        // subsets; otherwise both use WEIGHT.
        outputFactory = CategoryFactory.createFactoryImmutableDense(categories,
                                                                    this.normalized ? CategoryType.PROBABILITY : CategoryType.WEIGHT);

        subOutputFactory = CategoryFactory.createFactoryImmutableDense(categories,
                                                                       this.normalized ? CategoryType.SUBPROBABILITY : CategoryType.WEIGHT);
    }

    /**
     * Get an underling CalTable for a category.
     */
    public CalTable getCalTable(Category category) {
        // Unlike invert, this does not check that the category belongs to this table's categories.
        return calTables[category.getIndex()];
    }

    /**
     * Based on a <b>probability</b> value for this category,
     * return the ConfusionThreshold corresponding to the
     * supplied probability.
     */
    public ConfusionThreshold setThreshold(Category category, float probability) {
        int index = category.getIndex();
        CalTable calTable = calTables[index];
        // The probability is first mapped back to a weight, which is infinite when the probability
        // lies outside the category's y-range.
        return results.setThreshold(category, calTable.invert(probability));
    }

    /**
     * Convert a probability value back into the corresponding <b>weight</b>
     * value.
     */
    public float invert(Category category, float probability) {
        // Reference identity, not equals, is required between the category's Categories and this
        // table's.
        if (category.getCategories() != categories) {
            throw new RuntimeException();
        }
        int index = category.getIndex();
        CalTable calTable = calTables[index];
        return calTable.invert(probability);
    }

    /**
     * Transform <b>all</b> weight values to probability values.
     * <p/>
     * If block normalization has been performed.
     * <p/>
     * Strengths for all categories are transformed
     * before normalization is performed.
     */
    public CategoryStrengths transform(CategoryStrengths input) {
        // Reference identity is required, as in invert.
        if (input.getCategories() != this.categories) {
            throw new RuntimeException();
        }
        outputFactory.start();
        if (normalized) {
            // Every category is transformed before any output is set, because each output needs
            // the total. For example, transformed values 0.2 and 0.6 sum to 0.8 and give 0.25 and
            // 0.75, so the outputs sum to 1.
            float sum = 0;
            for (int i = 0; i < categoryCount; ++i) {
                CalTable calTable = calTables[i];
                float value = input.getStrength(i);
                float newValue = calTable.transform(value);
                transformed[i] = newValue;
                sum += newValue;
            }
            for (int i = 0; i < categoryCount; ++i) {
                outputFactory.set(i, (transformed[i] / sum));
            }
        } else {
            for (int i = 0; i < categoryCount; ++i) {
                CalTable calTable = calTables[i];
                float value = input.getStrength(i);
                float newValue = calTable.transform(value);
                outputFactory.set(i, newValue);
            }
        }
        return outputFactory.finish();
    }

    /**
     * Transform <b>all</b> relevant weight values to probability values, given an array
     * of cutoffs.
     * <p/>
     * If normalization has been enabled, then cutoffs are compared to the raw strength
     * values, and block normalization is used on transformed strengths.
     * <p/>
     * If normalization is not enabled, then cutoffs are compared to the raw strength
     * values and only the selected strengths are transformed.
     */
    public CategoryStrengths transform(CategoryStrengths input, float[] cutoffs) {
        if (input.getCategories() != this.categories) {
            throw new RuntimeException();
        }
        subOutputFactory.start();
        if (normalized) {
            float sum = 0;
            // The sum covers all categories, including those below their cutoff, so the kept
            // values can add up to less than 1.
            for (int i = 0; i < categoryCount; ++i) {
                float value = input.getStrength(i);
                strengths[i] = value;
                CalTable calTable = calTables[i];
                float newValue = calTable.transform(value);
                transformed[i] = newValue;
                sum += newValue;
            }
            for (int i = 0; i < categoryCount; ++i) {
                // Raw strengths, not transformed values, are compared. The comparison is strictly
                // greater, so a strength equal to its cutoff is left out, and cutoffs needs
                // categoryCount entries.
                if (strengths[i] > cutoffs[i]) {
                    subOutputFactory.set(i, (transformed[i] / sum));
                }
            }
        } else {
            for (int i = 0; i < categoryCount; ++i) {
                float value = input.getStrength(i);
                // Only categories above their cutoff are transformed; the rest are never set in
                // the output.
                if (value > cutoffs[i]) {
                    CalTable calTable = calTables[i];
                    float newValue = calTable.transform(value);
                    subOutputFactory.set(i, newValue);
                }
            }
        }
        return subOutputFactory.finish();
    }

    /**
     * For serialization.
     */
    private static final String START = "CalibrationTable";

    /**
     * Serialize as flat XML file.
     */
    public void serialize(VISerializeWriter w) {
        // The element has no attributes; the CalTable elements follow in category index order.
        w.elementStart(START, (String[][]) null);
        for (int i = 0; i < categoryCount; ++i) {
            calTables[i].serialize(w);
        }
        w.elementEnd(START);
    }

    /**
     * Unimplemented.
     */
    public Object deSerialize(VISerializeReader r) {
        return null;
    }

    /**
     * Test this CalibrationTable for equality to another CalibrationTable.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof CalibrationTable)) {
            return false;
        } else {
            CalibrationTable ct = (CalibrationTable) o;
            // normalized is not compared, and tables are compared index by index over this table's
            // length.
            if (!categories.equals(ct.categories)) {
                return false;
            }
            for (int i = 0; i < calTables.length; ++i) {
                if (!calTables[i].equals(ct.calTables[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * String representation as points of x- and y-values.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    /**
     * Append String representation to StringBuffer.
     */
    public void toString(StringBuffer sb) {
        sb.append("CalibrationTable\n");
        sb.append(categories).append("\n");
        for (int i = 0; i < calTables.length; ++i) {
            sb.append("[").append(i).append("]\n");
            calTables[i].toString(sb);
        }
        sb.append("End of CalibrationTable\n");
    }

    /**
     * Check this CalibrationTable for basic logical consistency and sanity.
     */
    public void integrity() {
        if (categories == null) {
            throw new IntegrityException("categories null");
        }
        if (categoryCount != categories.size()) {
            throw new IntegrityException();
        }
        if (calTables == null) {
            throw new IntegrityException("tables null");
        }
    }

    /**
     * Check this CalibrationTable for logical consistency and sanity.
     */
    public void globalIntegrity() {
        integrity();
    }
}
