/*
 * Turns a count-based classifier into a read-only form used only for prediction. The constructor
 * takes the source classifier's compact() map, which goes from feature key to Compact, and shares
 * its total counts. predict extracts a FeatureSet from the document and looks up each feature's
 * Compact. It then drives the subclass hooks in a fixed order: resetAccumulators once, accumulate
 * for each matched feature, then computeStrengths with the feature and unmatched counts.
 * Incremental training, decrement and leave-one-out calls all throw UnsupportedOperationException.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.AbstractBaseClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.count.AbstractCountsClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.document.FeatureLoop;
import com.alnora.textcore.document.FeatureSet;
import com.alnora.util.MutableString;
import com.alnora.util.integrity.IntegrityException;

import java.util.Iterator;
import java.util.Map;

abstract class AbstractCompactClassifier extends AbstractBaseClassifier {

    /**
     * Turns documents into features in predict and prefixes the long name; integrity requires it
     * to be non-null.
     */
    final Extractor extractor;

    /**
     * Built once from the source classifier; globalIntegrity requires every value to be a Compact,
     * and its size is reported as the feature size.
     */
    protected final Map compactCounts;

    /**
     * Holds mTotalCounts only while predict runs and is null at all other times, which integrity
     * enforces.
     */
    protected Count currentCounts;

    protected AbstractCompactClassifier(Categories categories, Extractor extractor,
            AbstractCountsClassifier sourceClassifier) {
        super(categories);
        this.extractor = extractor;

        // called for its side effects only
        Count.createCountDecrement(super.categories);
        super.categories.size();

        // Incremental is false because applyIncrement and applyDecrement throw; FeatureTableModel
        // is written twice, and the later value, false, is the one kept.
        super.properties.setProperty("FeatureTableModel", "true");
        super.properties.setProperty("Incremental", "false");
        super.properties.setProperty("FeatureTableModel", "false");

        // compute compact weights here
        compactCounts = sourceClassifier.compact();

        // Assigns the source's object reference, so this classifier and the source share one
        // total-counts object.
        mTotalCounts = sourceClassifier.mTotalCounts;
    }

    public String getLongName() {
        // With an extractor long name "x" and a base long name "y", this returns "x.y".
        return this.extractor.getLongName() + "." + super.getLongName();
    }

    public int getFeatureSize() {
        return compactCounts.size();
    }

    public void integrity() {
        super.integrity();
        if (this.extractor == null) {
            throw new IntegrityException();
        }
        // Because predict clears currentCounts in its finally block, a non-null value means
        // integrity was called during a prediction.
        if (this.currentCounts != null) {
            throw new IntegrityException();
        }
    }

    /**
     * Runs the local checks first, then the base checks, then walks every map entry; the exception
     * message names the class of any value that is not a Compact.
     */
    public void globalIntegrity() {
        integrity();
        super.globalIntegrity();
        for (Iterator elem = compactCounts.entrySet().iterator(); elem.hasNext();) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>)elem.next();
            if(!(entry.getValue() instanceof Compact)) {
                throw new IntegrityException("value not a Compact:" + entry.getValue().getClass().getName());
            }
            Compact count = (Compact) entry.getValue();
        }
    }
    /**
     * The compact model is fixed at construction, so it cannot be trained incrementally.
     */
    protected void applyIncrement(final Document doc, final CategoryStrengths catStrengths)
            throws Extractor.Exception {
        throw new UnsupportedOperationException();
    }

    protected void applyDecrement(final Document doc, final CategoryStrengths catStrengths)
            throws Extractor.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * currentCounts is set for the duration of the call and reset in finally, even when extraction
     * or scoring throws.
     */
    protected CategoryStrengths predict(final Document doc) throws Extractor.Exception {
        currentCounts = mTotalCounts;
        try {
        resetAccumulators();
        Object o = extractor.extract(doc);
        // Any extractor result other than a FeatureSet is rejected with a KeaException that names
        // the class actually returned.
        if (!(o instanceof FeatureSet)) {
            throw new KeaException("This classifier expected its extractor to return a FeatureSet"
                    + " instead got a:" + o.getClass().getName());
        }
        FeatureSet fset = (FeatureSet)o;
        int size = 0;
        int unseen = 0;
        // size counts every extracted feature, and unseen counts those with no compact entry. For
        // example, 10 features with 3 unknown gives size 10 and unseen 3.
        for (FeatureLoop loop = fset.loop(); loop.next();) {
            ++size;
            MutableString key = loop.key();
            loop.strength();
            // Features missing from the map contribute nothing to the accumulators; they only
            // raise unseen.
            Compact count = (Compact)(this.compactCounts.get(key));
            if (count == null) {
                ++unseen;
                continue;
            }
            accumulate(count);
        }
        CategoryStrengths catStrengths = computeStrengths(size, unseen);
        return catStrengths;
        } finally {
            currentCounts = null;
        }
    }
    public CategoryStrengths absGetLOOPrediction(final boolean positive, final Document document,
            final CategoryStrengths strengths) throws Extractor.Exception {
        throw new UnsupportedOperationException();
    }

    protected void appendDetails(StringBuffer buf)
    {
        super.appendDetails(buf);

        buf.append("counts:\n").append(compactCounts).append("\n");
        buf.append("Extractor\n").append(extractor).append("\n");
    }

    /**
     * Called once at the start of each prediction, before any accumulate call.
     */
    protected abstract void resetAccumulators();

    /**
     * Called once for each extracted feature that has a Compact, in the feature loop's order.
     */
    protected abstract void accumulate(final Compact count);

    /**
     * Called last with the total feature count and the unmatched count; it must turn the
     * accumulated values into the result.
     */
    protected abstract CategoryStrengths computeStrengths(final int size, final int unseen);

}
