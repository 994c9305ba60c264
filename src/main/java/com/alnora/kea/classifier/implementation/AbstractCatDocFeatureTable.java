/*
 * Table model listing the features that the extractor yields for one document, one row per
 * feature. update() extracts a FeatureSet and looks up each feature key in the shared counts map.
 * The subclass turns the feature weight and that Count into a float array, and the rows are stored
 * sorted by the current sort column. Changing the document, category or sort column only marks the
 * table stale; until update() runs again, getRowCount reports 0 and getValueAt throws. Column 0
 * shows the feature key, and the other columns are computed by the subclass from the stored
 * floats.
 */
package com.alnora.kea.classifier.implementation;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.document.FeatureLoop;
import com.alnora.textcore.document.FeatureSet;
import com.alnora.util.MutableString;
import com.alnora.util.NullValue;
import com.alnora.util.integrity.IntegrityException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * An AbstractTableModel of the features extracted from a document, one row
 * per feature. See subclasses for the actual computation of the feature
 * columns.
 */
public abstract class AbstractCatDocFeatureTable
        extends AbstractTableModel implements CatDocTableModel {
    /**
     * Maps feature keys to Count objects; a key with no entry passes a null Count to
     * computeFeatures.
     */
    private final Map counts;
    /**
     * Set only at the end of a successful update(), and cleared by every setter that changes what
     * the rows would contain.
     */
    protected boolean upToDate = false;
    protected Document document;
    private final Extractor extractor; // Extracts the features of the document
    protected Category category; // The category this table is built from.
    private final Categories categories; // The categories this.category is
    // from.
    protected Comparator comparator = new Comparator() {
        public int compare(Object _a, Object _b) {
            if (_a == _b) {
                return 0;
            }
            Entry a = (Entry) _a;
            Entry b = (Entry) _b;
            Comparable av = (Comparable) getCellValue(a, sortIndex);
            Comparable bv = (Comparable) getCellValue(b, sortIndex);

            // A reference test: when both rows give the very same object, the value comparison is
            // skipped and the key decides.
            if (av != bv) {
                if (av == null) {
                    return -1;
                }
                if (bv == null) {
                    return 1;
                }
                int tmp = bv.compareTo(av);
                if (tmp != 0) {
                    return tmp;
                }
            }
            Comparable ak = (Comparable) a.getKey();
            int tmp = ((Comparable) b.getKey()).compareTo(ak);
            if (tmp == 0) {
                return -1;
            }
            // Equal keys never compare as 0, so no entry is dropped from the set
            return tmp;
        }
    };
    private int sortIndex;
    protected ArrayList rows;

    /**
     * Constructor subclasses should use
     */
    public AbstractCatDocFeatureTable(Categories categories,
            Extractor extractor, Map counts) {
        super();
        //
        // Fail early on missing arguments
        //
        if (extractor == null) {
            throw new NullPointerException();
        }

        if (counts == null) {
            throw new NullPointerException();
        }

        this.extractor = extractor;
        // getDefaultSortIndex is abstract and called during construction, so a subclass
        // implementation runs before that subclass's fields are initialized.
        this.sortIndex = getDefaultSortIndex();

        this.categories = categories;
        // The table starts on the first category of the set until setCategory chooses another.
        category = this.categories.getCategoryAtIndex(0);

        this.counts = counts;
    }

    /**
     * Returns the value of a cell. The table must be up to date.
     */
    public Object getValueAt(int row, int col) {
        // Rows are valid only after update(); a stale table throws rather than returning rows for
        // an older document, category or sort order.
        if (!upToDate) {
            throw new FeatureTableModel.UptodateException();
        }
        final Entry e = (Entry) rows.get(row);
        return getCellValue(e, col);
    }

    /**
     * Column 0 is the key. For any other column, a row whose float array is null shows
     * NullValue.NULL without calling computeCell.
     */
    protected final Object getCellValue(Entry e, int col) {
        if (col == 0) {
            return e.getKey();
        }
        final float[] strengths = e.getStrengths();

        if (strengths == null) {
            return NullValue.NULL;
        }

        return computeCell(strengths, col);
    }

    /*
     * Use colums+strengths to compute the cell value
     */
    protected abstract Object computeCell(float[] strengths, int col);

    public int getRowCount() {
        // A stale table reports no rows, so a view redrawn before update() shows an empty table
        // instead of reaching getValueAt's exception.
        if (!upToDate) {
            return 0;
        }
        return rows.size();
    }

    public void setDocument(Document document) {
        this.document = document;
        upToDate = false;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Negative indices are rejected here; an index past the last column is caught only by
     * integrity().
     */
    public void setSortIndex(int index) {
        if (index < 0) {
            throw new KeaException("negative index:" + index);
        }

        upToDate = false;
        sortIndex = index;
        upToDate = false;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    protected abstract int getDefaultSortIndex();

    /**
     * A missing document, an extractor result that is not a FeatureSet, or an Extractor.Exception
     * each surface as a runtime exception, and upToDate is then not set.
     */
    public void update() {
        try {
            if (document == null) {
                throw new RuntimeException("Document not set");
            }
            Object o = extractor.extract(document);
            if (!(o instanceof FeatureSet)) {
                throw new KeaException(
                        "This classifier expected its extractor to return a FeatureSet instead got a:"
                                + o.getClass().getName());
            }

            final FeatureSet fs = (FeatureSet) o;
            // Rows are collected in a TreeSet so they come out in comparator order. Two different
            // entries never compare as 0, so features with equal values are all kept.
            final Set tmpRows = new TreeSet(comparator);
            final FeatureLoop fl = fs.loop();
            while (fl.next()) {
                final MutableString key = fl.key();
                final float weight = fl.strength();
                final Count c = (Count) counts.get(key);
                final float[] features = computeFeatures(weight, c);
                tmpRows.add(new Entry(key, features));
            }
            // Use a list so as to have random access by row
            rows = new ArrayList(tmpRows);
        } catch (Extractor.Exception e) {
            throw new RuntimeException("Extraction error while creating "
                    + "feature table", e);
        }
        upToDate = true;
    }

    protected abstract float[] computeFeatures(float weight, Count c)
            throws Extractor.Exception;

    /**
     * Changes the category used to to display the features. It does NOT notify
     * listeners of the change.
     */
    public void setCategory(Category category) {
        // The category must come from the very same Categories instance as the table, not merely
        // an equal one.
        if (category.getCategories() != categories) {
            throw new KeaException();
        }
        this.category = category;
        upToDate = false;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Each column class is loaded by name once and cached in a static field; a missing class
     * becomes a NoClassDefFoundError.
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return objectClass == null ? (objectClass = classForName(
                        "java.lang.Object")) : objectClass;
            default:
                return floatClass == null ? (floatClass = classForName(
                        "com.alnora.util.FloatValue")) : floatClass;
        }
    }

    /**
     * Requires categories, and a category drawn from that same instance. Rows marked current need
     * a document, and the sort index must lie within the column range.
     */
    public void integrity() {
        if (categories == null) {
            throw new IntegrityException();
        }
        if (category == null) {
            throw new IntegrityException();
        }
        if (category.getCategories() != categories) {
            throw new IntegrityException();
        }
        if (category.getCategories() != categories) {
            throw new IntegrityException();
        }
        if (upToDate) {
            if (document == null) {
                throw new IntegrityException();
            }
        }
        if (sortIndex < 0 || sortIndex >= getColumnCount()) {
            throw new IntegrityException();
        }
    }

    private static Class objectClass;
    private static Class floatClass;

    private static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * NB: getKey() should always be non null
     * The key should also always implement Comparble
     */
    public static class Entry {
        /**
         * The comparator uses the key as a Comparable; strengths may be null, which getCellValue
         * turns into NullValue.NULL.
         */
        private final Comparable key;
        private final float[] strengths;

        Entry(Comparable key, float[] strengths) {
            if (key == null) {
                throw new NullPointerException();
            }
            this.key = key;
            this.strengths = strengths;
        }

        Object getKey() {
            return key;
        }

        float[] getStrengths() {
            return strengths;
        }
    }
}
