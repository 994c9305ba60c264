package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.OrderedCount;
import com.alnora.kea.classifier.implementation.basic.AbstractStrengthMapClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the B-series classifiers: the strength map classifier with the smoothing constant
 * alpha, which follows the categories, and the feature limit of the pruned variants.
 */
public abstract class AbstractCategoriesClassifier extends AbstractStrengthMapClassifier {

    /**
     * Smoothing constant: 0.5 for multi-label, otherwise 1/categoryCount. Set with the
     * categories, so subclasses recompute their alpha tables after super.setCategories.
     */
    protected float alpha;

    /** The most features a pruned subclass keeps. */
    protected int mFeatureLimit;

    protected AbstractCategoriesClassifier(Extractor extractor) {
        super(extractor);
    }

    public void setCategories(Categories categories) {
        super.setCategories(categories);
        if (multiLabel) {
            alpha = 0.5f;
        } else {
            alpha = 1f / categoryCount;
        }
    }

    /**
     * A count that the pruner orders by the importance its feature showed in predictions: the
     * deferred values of the pruned classifiers are added to it with addPrediction.
     */
    public static class PrunedCount extends OrderedCount {
        private float importance = 0;

        public PrunedCount(Count toCopy) {
            super(toCopy);
            if (toCopy instanceof PrunedCount) {
                importance = ((PrunedCount) toCopy).importance;
            }
        }

        public PrunedCount(Categories categories) {
            super(categories);
        }

        public PrunedCount(CategoryStrengths strengths) {
            super(strengths);
        }

        void addPrediction(float d) {
            importance += d;
        }

        protected float getOrder() {
            return importance;
        }
    }

    /**
     * The features of the classifier with the share of all increments each was seen in.
     */
    static class LocalFeatureTableModel extends AbstractTableModel implements FeatureTableModel {
        private static final String[] columnNames = { "Feature", "Frequency" };

        private transient List rows;
        private final float total;
        private int sortIndex = 1;

        LocalFeatureTableModel(AbstractCategoriesClassifier classifier) {
            rows = new ArrayList(classifier.mCounts.entrySet());
            total = classifier.modelCounts.getCount();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public Object getValueAt(int row, int column) {
            return value((Map.Entry) rows.get(row), column);
        }

        private Object value(Map.Entry entry, int column) {
            if (column == 0) {
                return entry.getKey();
            }
            return new FloatValue(((Count) entry.getValue()).getCount() / total);
        }

        /**
         * Sorts the rows in descending order of the sort column.
         */
        public void update() {
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    final Comparable av = (Comparable) value((Map.Entry) a, sortIndex);
                    return ((Comparable) value((Map.Entry) b, sortIndex)).compareTo(av);
                }
            });
            fireTableDataChanged();
        }

        public void setSortIndex(int i) {
            sortIndex = i;
        }

        public int getSortIndex() {
            return sortIndex;
        }
    }
}
