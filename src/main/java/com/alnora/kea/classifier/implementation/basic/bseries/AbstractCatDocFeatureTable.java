/*
 * Shows the features of one document as rows of a Swing table, pairing each feature with values
 * that a subclass computes from its strength in the document and its entry in the shared count
 * map. Callers set a document, and may change the category or sort column; each of these setters
 * clears ready. update() then re-extracts the features, sorts them with the comparator and sets
 * ready. Until that happens, getRowCount reports zero and getValueAt throws. Subclasses supply the
 * default sort column, the per-row values and how non-key cells are formatted.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.Count;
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

abstract class AbstractCatDocFeatureTable extends AbstractTableModel implements CatDocTableModel {
    // the document needs to be set before update is called
    protected Document document;
    /**
     * Starts as the first category of the table's Categories and is replaced only through
     * setCategory.
     */
    protected Category category;

    private final Categories categories;
    private final Extractor extractor;
    /**
     * Maps feature keys to Count entries; update() reads it for each feature and never changes it.
     */
    private final Map countMap;

    private int sortIndex; // the feature column to sort by

    /**
     * True only after update() has finished rebuilding rows, and cleared by every setter that
     * changes what the rows depend on.
     */
    protected boolean ready = false;

    public static class Entry {
        /**
         * @param key
         *            non-null key.
         */
        Entry(final Comparable key, final float[] values) {
            // A null key is rejected because the comparator calls compareTo on keys.
            if (key == null)
                throw new NullPointerException();
            this.key = key;
            this.values = values;
        }

        Object getKey() {
            return key;
        }

        float[] getValues() {
            return values;
        }

        private final Comparable key;
        private final float[] values;
    }

    /**
     * Orders entries by the sort column's value, descending, then by key, descending. It returns
     * zero only for the same object, so the TreeSet in update() never drops a row because its
     * value and key match another row.
     */
    protected Comparator comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            if (o1 == o2)// fast pass for duplicate sort
                return 0;

            Entry entry1, entry2;
            Comparable key1, key2;
            Comparable col1, col2;

            int val;
            entry1 = (Entry) o1;
            entry2 = (Entry) o2;

            // The sort column is read on each comparison, so a new sort index only takes effect
            // when update() rebuilds the rows.
            col1 = (Comparable) cellValue(entry1, sortIndexOf(AbstractCatDocFeatureTable.this));
            col2 = (Comparable) cellValue(entry2, sortIndexOf(AbstractCatDocFeatureTable.this));

            // compare by column value, descending
            if (col1 != col2) {
                // A null column value sorts ahead of any non-null value.
                if (col1 == null)
                    return -1;
                if (col2 == null)
                    return 1;

                val = col2.compareTo(col1);
                if (val != 0)
                    return val;
            }

            // then by word; equal entries are never reported as equal
            key1 = (Comparable) entry1.getKey();
            key2 = (Comparable) entry2.getKey();

            val = key2.compareTo(key1);
            if (val == 0)
                return -1;
            return val;
        }
    };

    protected ArrayList rows;

    static Class objectClass;
    static Class floatClass;

    /**
     * A missing class is rethrown as an Error rather than a checked exception.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * categories must be non-null, since its first category is read here. defaultSortIndex is
     * called before any subclass field initializers run, so its result must not depend on them.
     */
    AbstractCatDocFeatureTable(Categories categories, final Extractor extractor, Map countMap) {
        if (extractor == null)
            throw new NullPointerException();
        if (countMap == null)
            throw new NullPointerException();

        this.extractor = extractor;

        sortIndex = defaultSortIndex();
        this.categories = categories;
        category = this.categories.getCategoryAtIndex(0);

        this.countMap = countMap;
    }

    /**
     * Get the table data in simple form people can understand
     */
    public Object getValueAt(int row, int col) {
        if (!ready)
            throw new FeatureTableModel.UptodateException();
        return cellValue((Entry) rows.get(row), col);
    }

    /**
     * At column zero is word. Otherwise get the value
     * from the row array
     */
    final protected Object cellValue(final Entry ent, final int col) {
        // Column 0 holds the feature key. Any other column index goes to formatValue unchanged, so
        // the subclass decides which array slot each column shows.
        if (col == 0) {
            return ent.getKey();
        } else { // not col zero so get value
            final float[] vals = ent.getValues();
            if (vals == null)
                return NullValue.NULL;
            return formatValue(vals, col);
        }
    }

    /**
     * Format the values of columns other than zero as they are shown to the user.
     */
    protected abstract Object formatValue(final float[] values, final int column);

    public int getRowCount() {
        // Reporting zero rows before update() lets a view render an empty table, where getValueAt
        // would throw.
        if (!ready)
            return 0;
        return rows.size();
    }

    public void setDocument(Document d) {
        document = d;
        ready = false;
    }

    public Document getDocument() {
        return document;
    }
    
    /**
     * Only negative columns are rejected here; the upper bound is checked in integrity().
     */
    public void setSortIndex(int column) {
        if (column < 0)
            throw new KeaException("negative index:" + column);

        ready = false;
        sortIndex = column;
        ready = false;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * The column to sort by initially.
     */
    abstract protected int defaultSortIndex();

    /**
     * Re-read the features of the document from the extractor and rebuild
     * the sorted rows. Sets ready to true when done.
     */
    public void update() {
        try {
            if (document == null)
                throw new RuntimeException("Document not set");
            final Object featuresAsObject = extractor.extract(document);
            if (!(featuresAsObject instanceof FeatureSet)) {
                throw new KeaException("This classifier expected its extractor to "
                        + "return a FeatureSet " + "instead got a:"
                        + featuresAsObject.getClass().getName());
            }

            final FeatureSet features = (FeatureSet) featuresAsObject;

            // The sorted set is copied into a list so that getValueAt can index rows by position.
            final Set sorted = new TreeSet(comparator);

            final FeatureLoop fLoop = features.loop();

            while (fLoop.next()) {
                final MutableString feature = fLoop.key();
                final float documentFeatureStrength = fLoop.strength();
                // A feature that is absent from the map yields a null counter, which
                // computeRowValues must accept.
                final Count counter = (Count) countMap.get(feature);
                sorted.add(new Entry(feature, computeRowValues(
                        documentFeatureStrength, counter)));
            }

            rows = new ArrayList(sorted);
        } catch (Extractor.Exception e) {
            // An extraction failure leaves ready false, because the assignment below is skipped.
            throw new RuntimeException("Extraction error while creating feature table",e);
        }
        ready = true;
    }

    protected abstract float[] computeRowValues(
    		final float documentFeatureStrength, final Count targetCount) throws Extractor.Exception;

    public void setCategory(Category c) {
        // The category must belong to the very same Categories instance; an equal but distinct
        // instance is rejected.
        if(c.getCategories() != categories) throw new KeaException();

        category = c;
        ready = false;
    }

    public Category getCategory() {
        return category;
    }

    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case 0:
            // Each Class object is loaded once and then cached in a static field shared by all
            // tables.
            return objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass;
        default:
            return floatClass == null ? floatClass = loadClass("com.alnora.util.FloatValue") : floatClass;
        }
    }

    // /////////////////////////////
    // Integrity check & util
    // ////////////////////////////
    /**
     * Integrity check for this table.
     */
    public void integrity() {
        if (categories == null)
            throw new IntegrityException();
        if (category == null)
            throw new IntegrityException();

        if (category.getCategories() != categories)
            throw new IntegrityException();

        if (category.getCategories() != categories)
            throw new IntegrityException();

        if (ready && document == null)
            throw new IntegrityException();

        // With ready false or true, the sort column must be an existing column.
        if (sortIndex < 0 || sortIndex >= getColumnCount())
            throw new IntegrityException();
    }

    // access for inner classes
    static int sortIndexOf(AbstractCatDocFeatureTable a) {
        return a.sortIndex;
    }
}
