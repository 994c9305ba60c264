package com.alnora.kea.classifier.table;

import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;
import java.util.Map;

/**
 * Accumulate the statistical scores from a set of classifications for use in
 * setting a threshold. Keeps count of the times categories turn out to be
 * correct or incorrect.
 */
public class ResultTable implements Integrity, Serializable {
    /**
     * Optimize F score.
     */
    static public final int FMAX = 0;

    /**
     * Optimize breakeven.
     */
    static public final int BREAKEVEN = 1;

    /**
     * Rate breakeven option; not supported when computing thresholds.
     */
    static public final int RATE_BREAKEVEN = 2;

    /**
     * Number of buckets in each ResTable.
     */
    protected final int length;

    /**
     * Categories whose statistics we are collecting.
     */
    protected final Categories categories;

    /**
     * Store to the categories category count for performance.
     */
    protected final int categoryCount;

    /**
     * Result table for each category
     */
    protected final ResTable[] tables;

    /**
     * Whether the cached thresholds are up to date.
     */
    private boolean thresholdsValid = false;

    /**
     * thresholds, one per category.
     */
    private final ConfusionThreshold[] thresholds;

    /**
     * Which of FMAX or BREAKEVEN is used to choose thresholds.
     */
    private final int evaluationOption;

    /**
     * Allocate a results table.
     *
     * @param categories
     *            Defines storage for the categories.
     */
    public ResultTable(Categories categories) {
        // 400 buckets per category, giving 402 slots in each ResTable.
        this(categories, 400, FMAX);
    }

    public ResultTable(Categories categories, int evaluationOption) {
        this(categories, 400, evaluationOption);
    }

    /**
     * Allocate a results table.
     *
     * @param categories
     *            Defines storage for the categories.
     * @param length
     *            Number of buckets per category table.
     */
    public ResultTable(Categories categories, int length, int evaluationOption) {
        if (length <= 0)
            throw new KeaException("length not positive:" + length);
        this.length = length;

        if (categories == null)
            throw new KeaException("categories null");
        this.categories = categories;
        categoryCount = this.categories.size();

        // allocate per category storage
        tables = new ResTable[this.categories.size()];
        // tables[i] belongs to the category at index i; getResTable and setThreshold look tables
        // up by Category.getIndex().
        for (int i = 0; i < this.categories.size(); i++) {
            tables[i] = new ResTable(length);
        }

        // thresholds
        thresholds = new ConfusionThreshold[this.categories.size()];

        // evaluate
        this.evaluationOption = evaluationOption;
    }

    /**
     * Record the predicted scores for one document against its actual
     * ratings. If actual is null the document counts as unrated in every
     * category; otherwise the strength of each category in it is the positive
     * weight and the rest the negative weight.
     */
    public void set(CategoryStrengths predicted, CategoryStrengths actual) {
        // A null actual marks the whole document unrated, with weight 1 unrated in every
        // category. The score is always the strength from predicted.
        if (actual == null) {
            for (int i = 0; i < categoryCount; i++) {
                tables[i].set(predicted.getStrength(i), 0.0f, 0.0f, 1.0f);
            }
        } else {
            for (int i = 0; i < categoryCount; i++) {
                // Strength i of actual is the positive weight and its complement the negative
                // weight. A strength outside 0..1 makes one weight negative, and ResTable.set
                // throws.
                float actualI = actual.getStrength(i);
                tables[i].set(predicted.getStrength(i), actualI, 1.0f - actualI, 0.0f);
            }
        }
        // Any new sample makes the cached thresholds stale, including ones stored by setThreshold.
        thresholdsValid = false;
    }

    /**
     * Switch each of the tables to update mode.
     */
    public void forceSwitch() {
        // Switched tables bin all later samples, with only a 0.1% margin around the range seen so
        // far.
        for (int catNumber = 0; catNumber < tables.length; catNumber++) {
            tables[catNumber].switchToUpdateMode();
        }
    }

    /** To find the best threshold in the F-maximum form */
    static final Scorer fMaxScorer = new FMaxScorer();

    /**
     * To find the best threshold in the breakeven form.
     */
    static final Scorer breakevenScorer = new BreakevenScorer();

    // compute thresholds for each of the categories
    public ConfusionThreshold[] getThresholds() {
        // The same array is returned every time, so callers share it, and a recomputation or
        // setThreshold overwrites its entries.
        if (thresholdsValid == false) {
            switch (evaluationOption) {
            case FMAX:
                for (int i = 0; i < categoryCount; i++) {
                    thresholds[i] = tables[i]
                            .findBestThreshold(fMaxScorer, null);
                }
                break;
            case BREAKEVEN:
                for (int i = 0; i < categoryCount; i++) {
                    thresholds[i] = tables[i].findBestThreshold(
                            breakevenScorer, null);
                }
                break;
            // RATE_BREAKEVEN and any other value end here; the option is checked only when
            // thresholds are computed, not in the constructor.
            default:
                throw new RuntimeException("invalid evaluation option:"
                        + evaluationOption);
            }
            thresholdsValid = true;
        }
        return thresholds;
    }

    /**
     * Compute thresholds, weighting each category by its RPRatio in the map.
     * Categories without a ratio get the same threshold as getThresholds().
     */
    public ConfusionThreshold[] getThresholds(Map rateParameters) {
        // Not cached: a new array on each call, leaving the cached thresholds untouched. Map keys
        // are Category objects and values RPRatio.
        ConfusionThreshold[] results = new ConfusionThreshold[categoryCount];
        for (int i = 0; i < categoryCount; i++) {
            RPRatio ratio = (RPRatio) rateParameters.get(categories
                    .getCategoryAtIndex(i));
            switch (evaluationOption) {
            case FMAX:
                if (ratio == null) {
                    results[i] = tables[i].findBestThreshold(fMaxScorer, null);
                } else {
                    results[i] = tables[i].findBestThreshold(new WeightedFMaxScorer(ratio),
                            ratio);
                }
                break;
            case BREAKEVEN:
                if (ratio == null) {
                    results[i] = tables[i].findBestThreshold(breakevenScorer,
                            null);
                } else {
                    results[i] = tables[i]
                            .findBestThreshold(new WeightedBreakevenScorer(ratio), ratio);
                }
                break;
            default:
                throw new RuntimeException("invalid evaluation option:"
                        + evaluationOption);
            }
        }
        return results;
    }

    /**
     * Override previous results with a threshold given by a user.
     */
    public ConfusionThreshold setThreshold(Category category, float threshold) {
        // The value goes into the cached array without changing thresholdsValid, so a
        // getThresholds call that finds the cache invalid replaces it.
        int index = category.getIndex();
        thresholds[index] = tables[index].thresholdFor(threshold);
        return thresholds[index];
    }

    /**
     * Return the table of a category.
     */
    public ResTable getResTable(Category category) {
        return tables[category.getIndex()];
    }

    // ________________To String________________________

    /**
     * Compare two tables for equality. Two tables are equivalent if they have
     * the same length and categories and their ResTables are equal.
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof ResultTable))
            return false;
        ResultTable that = (ResultTable) other;
        if (this.length != that.length)
            return false;
        // Equal categories are taken to mean tables arrays of equal length; thresholds and the
        // evaluation option are not compared.
        if (!this.categories.equals(that.categories))
            return false;
        for (int i = 0; i < this.tables.length; i++) {
            if (!this.tables[i].equals(that.tables[i]))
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
        buffer.append("ResultTable length:").append(length).append("\n");
        buffer.append(categories).append("\n");
        for (int i = 0; i < tables.length; i++) {
            buffer.append("[").append(i).append("]\n");
            (tables[i]).toString(buffer);
        }
        buffer.append("End of ResultTable\n");

    }

    /**
     * Check the relevant data structures for internal consistency.
     */
    public void integrity() {
        if (length <= 0)
            throw new IntegrityException("length not positive:" + length);
        if (categories == null)
            throw new IntegrityException("categories null");
        if (categoryCount != categories.size())
            throw new IntegrityException();
        if (tables == null)
            throw new IntegrityException("tables null");
    }

    public void globalIntegrity() {
        integrity();
    }

}
