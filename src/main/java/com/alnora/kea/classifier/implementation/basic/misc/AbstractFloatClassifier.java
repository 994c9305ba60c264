/*
 * Base for classifiers whose documents are turned into a fixed-length float array by the Float
 * extractor. learn and unlearn add or remove a document's values in a shared totals Statistics and
 * in one Statistics per category, weighted by the document's strength in that category. predict
 * and absGetLOOPrediction pass the values to the subclass's computePrediction. The array length is
 * not known in advance: the first learned document fixes fieldSize and creates the Statistics
 * objects, and resetModel returns to that unset state. setCategories must run before learning,
 * since it sizes the per-category array and the result factory.
 */
package com.alnora.kea.classifier.implementation.basic.misc;

import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

/**
 * @design Uses internal non threadsafe state..
 */
abstract class AbstractFloatClassifier extends AbstractBasicClassifier {
    /**
     * A value of -1 means no document has been learned yet; otherwise it is the length every
     * extracted array must have.
     */
    protected int fieldSize = -1;
    protected Statistics totals;
    final Extractor extractor = DocumentFactory.getExtractor("Float");

    /**
     * Dense immutable factory over the current categories, used for the empty untrained result and
     * by subclasses to build predictions.
     */
    CategoryStrengthsFactory strengthsFactory4;
    
    protected AbstractFloatClassifier() { }

    /**
     * The per-category array is sized here but stays full of nulls until setFeatureSize fills it.
     */
    public void setCategories(Categories c) {
        super.setCategories(c);
        categoryStatistics = new Statistics[c.size()];
        strengthsFactory4 = CategoryFactory.createFactoryImmutableDense(c,CategoryType.STRENGTH);
    }

    protected void setFeatureSize(int arg) {
        // Accepts zero or more, and may run only once until resetModel puts fieldSize back to -1.
        if (arg<0) throw new IllegalArgumentException();
        if (fieldSize != -1) {
            throw new KeaException("field size already set");
        }
        fieldSize = arg;
        // Each category's Statistics gets the same length as totals, which integrity checks.
        totals = new Statistics(arg);
        for (int i = 0;i<categoryStatistics.length;i++)
            categoryStatistics[i] = new Statistics(arg);
    }

    protected Statistics[] categoryStatistics;

    /**
     * Retrieve the long name, prefixed by the extractor's long name.
     *
     * @return string containing the long name
     */

    public String getLongName() {
        // Example: an extractor long name X and a base long name Y give X.Y.
        return new StringBuffer().append(extractor.getLongName()).append(".").append(super.getLongName()).toString();
    }

    /**
     * Resets the model, discarding the collected statistics.
     */
    public void resetModel() {
        // Discards the totals and per-category data and unsets fieldSize, so the next learned
        // document fixes the length again.
        super.resetModel();
        categoryStatistics = new Statistics[categoryCount];
        totals = null;
        fieldSize = -1;
    }

    /**
     * Gets the feature size
     *
     * @return The size of the features
     */
    public int getFeatureSize() {
        return fieldSize;
    }

    public void serializeFloatClassifier(VISerializeWriter p) {
        // An untrained model writes nothing here; otherwise totals come first, then each
        // category's Statistics in index order.
        if (fieldSize > -1) {
            totals.serialize(p);
            for (int i = 0;i<categoryStatistics.length;i++) {
                categoryStatistics[i].serialize(p);
            }
        }
    }

    public void integrity() {
        super.integrity();
        if (extractor == null) throw new IntegrityException();
        // fieldSize is either the -1 marker or a real length, and any category Statistics present
        // must match it.
        if (fieldSize < -1) throw new IntegrityException();
        if (categoryStatistics != null) {
            if (categoryStatistics.length != categories.size()) throw new IntegrityException();
            for (int i = 0;i<categoryStatistics.length;i++) {
                if (categoryStatistics[i] != null) {
                    if (categoryStatistics[i].size() != fieldSize) throw new IntegrityException();
                }
            }
        }
    }

    protected void learn(Document d,CategoryStrengths s) throws Extractor.Exception {
        Object o = extractor.extract(d);
        if (! (o instanceof float[]))
            throw new KeaException("This classifier expected its extractor to return "
                    + "a float [] instead got a:" + o.getClass().getName());
        float [] values = (float []) o;
        // Example: the first document with 5 values sets fieldSize to 5; a later document with 4
        // values throws, while further 5-value documents pass.
        if (fieldSize != values.length) {
            if (fieldSize != -1) {
                throw new KeaException("Length of field strengths(" + values.length + ") disagrees " +
                        "with initial length(" + fieldSize + ") ");
            }
            setFeatureSize(values.length);
        }
        /** update total */
        totals.add(1,values);
        /** update category statistics */
        CategoryLoop  l = s.getLoop();
        // Each category in the document's strengths gets the values added with that strength as
        // the weight, while totals always take weight 1.
        while (l.next()) {
            int i = l.getIndex();
            categoryStatistics[i].add(l.getStrength(),values);
        }
    }

    /**
     * Reverses learn for the same document and strengths; there is no length check here, so the
     * size comparison inside Statistics.remove is what rejects a mismatched array.
     */
    protected void unlearn(Document d,CategoryStrengths s) throws Extractor.Exception {
        Object o = extractor.extract(d);
        if (! (o instanceof float[]))
            throw new KeaException("This classifier expected its extractor to return "
                    + "a float [] instead got a:" + o.getClass().getName());
        float [] values = (float []) o;
        /** update total */
        totals.remove(1,values);
        /** update category statistics */
        CategoryLoop l = s.getLoop();
        while (l.next()) {
            int i = l.getIndex();
            // Statistics.remove throws if a category's count or weight would drop below zero.
            categoryStatistics[i].remove(l.getStrength(),values);
        }
    }

    /**
     * Passing null for both leave-one-out arguments tells computePrediction to use the full stored
     * statistics.
     */
    protected CategoryStrengths predict(Document d) throws Extractor.Exception {
        Object o = extractor.extract(d);
        if (! (o instanceof float[]))
            throw new KeaException("This classifier expected its extractor to return "
                    + "a float [] instead got a:" + o.getClass().getName());
        float [] values = (float []) o;
        // Before any learning there are no statistics, so an empty strength map is returned
        // instead of calling computePrediction.
        if (fieldSize == -1) {
            // not trained yet - field size is not set, so return empty strengths
            strengthsFactory4.start();
            return strengthsFactory4.finish();
        }
        // add checking here to ensure consistency of numbers of fields.
        return computePrediction(values,null,null);
    }

    /**
     * Subclasses score values against categoryStatistics; when loocounts and oa are given, they
     * take out that document's own contribution, with oa holding its values.
     */
    protected abstract CategoryStrengths computePrediction(float[] values, CategoryStrengths loocounts, float[] oa);

    /**
     * Computes the leave-one-out prediction for a document directly.
     * @param positive ignored
     * @param document the document
     * @param strengths the strengths of that document in the categories
     * @return the strengths
     * @throws Extractor.Exception
     */
    public CategoryStrengths absGetLOOPrediction(boolean positive, Document document,CategoryStrengths strengths) throws Extractor.Exception {
        Object o = extractor.extract(document);
        if (! (o instanceof float[]))
            throw new KeaException("This classifier expected its extractor to return "
                    + "a float [] instead got a:" + o.getClass().getName());
        float [] values = (float []) o;
        // As in predict, an untrained model gives an empty map; otherwise the document's strengths
        // and its own values go to computePrediction, so its learned contribution can be removed.
        if (fieldSize == -1) {
            // not trained yet - field size is not set, so return empty strengths
            strengthsFactory4.start();
            return strengthsFactory4.finish();
        }
        // add checking here to ensure consistency of numbers of fields.
        return computePrediction(values,strengths,values);
    }

    protected void appendDetails(StringBuffer p) {
        super.appendDetails(p);
        p.append("Extractor\n").append(extractor).append("\n");
        // A non-null totals means setFeatureSize has filled the per-category array as well.
        if (totals == null) {
            p.append("Totals null\n");
        } else {
            p.append("Totals\n");
            totals.toString(p);
            p.append("statistics:\n");
            for (int i = 0; i < categoryCount; i++) {
                p.append("category:").append(categories.getCategoryAtIndex(i)).append("\n");
                categoryStatistics[i].toString(p);
            }
        }
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (! (o instanceof AbstractFloatClassifier)) return false;
        AbstractFloatClassifier pa = (AbstractFloatClassifier) o;
        // Settings, categories, name, mode, field size, totals and document counts must match, and
        // the extractor is compared by reference.
        if (! (properties.equals(pa.properties)
                && (categories == null ? pa.categories == null : categories.equals(pa.categories))
                && (name == null ? pa.name == null : name.equals(pa.name))
                && multiLabel == pa.multiLabel
                && fieldSize == pa.fieldSize
                && (totals == null ? pa.totals == null : totals.equals(pa.totals))
                && extractor == pa.extractor
                && (documentCounts == null ? pa.documentCounts == null : documentCounts.equals(pa.documentCounts)))) return false;
        // Both arrays null counts as equal, one null and one not does not, and otherwise the
        // entries must match index by index.
        if (categoryStatistics != null && pa.categoryStatistics != null) {
            if (categoryStatistics.length != pa.categoryStatistics.length) return false;
            for (int i = 0;i < categoryStatistics.length;i++) {
                if (! categoryStatistics[i].equals(pa.categoryStatistics[i])) return false;
            }
        } else if (categoryStatistics != null || pa.categoryStatistics != null) {
            return false;
        }
        return true;
    }

}
