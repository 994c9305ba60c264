/*
 * Scores categories by accumulating, for each updateStrength call, each category's share of the
 * given counts, weighted by how few categories those counts fall in. A prediction runs in three
 * stages that share the three accumulator fields and the predicting flag. prepareCounts allocates
 * the accumulators and sets the flag, updateStrength adds into them, and buildStrengths turns them
 * into normalised strengths and clears the state again. Calling prepareCounts twice without
 * buildStrengths in between throws, and updateStrength outside that window does nothing, so an
 * instance handles one prediction at a time.
 */
package com.alnora.kea.classifier.implementation.basic.misc;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.basic.AbstractStrengthMapClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

public final class AIMClassifier extends AbstractStrengthMapClassifier {
    /**
     * True only between prepareCounts and the buildStrengths that ends it; integrity requires the
     * three accumulators to be non-null exactly when this is set.
     */
    private boolean predicting;

    // sum of weightedSums
    private CategoryStrengths weightedSums;

    // sum of weightSums
    private CategoryStrengths weightSums;

    /**
     * Per category, the sum of the ratios added by updateStrength; buildStrengths uses it,
     * together with weightSums, only to test for zero.
     */
    private CategoryStrengths weightRatios;

    /**
     * Starts with no prediction in progress and in single-label mode, set both as a property and
     * in the field, then checks that the empty accumulator state is consistent.
     */
    public AIMClassifier() {
        resetPredictions();
        properties.setProperty("MultiLabel","false");
        setType();
        multiLabel = false;
        integrity();
    }

    /**
     * Same setup as the no-argument constructor, with the extractor handed to the base class.
     */
    public AIMClassifier(Extractor pExtractor) {
        super(pExtractor);
        resetPredictions();
        properties.setProperty("MultiLabel","false");
        setType();
        multiLabel = false;
        integrity();
    }
    /**
     * Also drops any half-finished prediction, so a later prepareCounts does not throw.
     */
    public final void resetModel() {
        super.resetModel();
        resetPredictions();
    }



    /**
     * Returns to the idle state that integrity expects: flag off and all accumulators null.
     */
    public final void resetPredictions() {
        predicting = false;
        weightedSums = null;
        weightSums = null;
        weightRatios = null;
    }

    /** init prediction */
    protected final void prepareCounts() {
        if(mDebug) System.err.println("init prediction");
        // Stops a new prediction from starting before buildStrengths has cleared the previous one.
        if (predicting) throw new KeaException("state set - probably havent called endPrediction");
        predicting = true;
        // Each accumulator starts as a fresh strength map over the current categories.
        weightedSums = CategoryFactory.createCategoryStrengths(categories,CategoryType.STRENGTH);
        weightSums = CategoryFactory.createCategoryStrengths(categories,CategoryType.STRENGTH);
        weightRatios = CategoryFactory.createCategoryStrengths(categories,CategoryType.STRENGTH);
    }

    protected final void updateStrength(float strength, Count predictionCounts, Count pDocumentFrequencies) {
        // Calls made outside a prediction window are ignored rather than failing.
        if (! predicting) return;
        if(mDebug) System.err.println("prediction count:" + predictionCounts);
        float thisCategoriesSize = categories.size();
        int dfcount = 0;
        // A zero strength adds nothing to the accumulators.
        if (strength == 0) return;
        // Counts the categories whose prediction count is at least 1.
        for (Categories.Iterator i = categories.iterator(); i.hasNext();) {
            Category cat = i.nextCategory();
            if (predictionCounts.mCats.getStrength(cat) >= 1) dfcount++;
        }
        if(mDebug) System.err.println("dfcount:" + dfcount);

        if(mDebug) System.err.println("mStrengths_total:" + workingCount);
        if (dfcount > 0) {
            // Example: with 4 categories and dfcount 2, d is 0.5 and w is 4; with dfcount 4, d is
            // 1 and w is 1, so counts spread over fewer categories weigh more.
            float d = (dfcount / thisCategoriesSize);
            float w = 1 / (d * d);
            	
            for (Categories.Iterator i = categories.iterator(); i.hasNext();) {
                Category cat = i.nextCategory();
                float strengthPredicition = predictionCounts.mCats.getStrength(cat);
                float totalStrength = workingCount.getStrengths().getStrength(cat);
                // A negative total stops the prediction with an exception; a zero total is
                // skipped, so the division below never divides by zero.
                if (totalStrength < 0.0) throw new KeaException("strength negative:" + strengthPredicition);
                if (totalStrength > 0.0) {
                    // The ratio is (prediction / total) * w. With prediction 3, total 6 and w 4 it
                    // is 2, and weightedSums grows by 3 * 2 = 6.
                    float ratio = strengthPredicition /
                            workingCount.getStrengths().getStrength(cat) * w;
                    weightedSums.increment(cat, strengthPredicition * ratio);
                    weightSums.increment(cat, workingCount.getStrengths().getStrength(cat));
                    weightRatios.increment(cat, ratio);
                }
            }
        }

        if(mDebug) System.err.println("prediction");
        if(mDebug) System.err.println("sim1:" + weightedSums);
        if(mDebug) System.err.println("sim2:" + weightSums);
        if(mDebug) System.err.println("sim3:" + weightRatios);
    }
    
    /**
     * Builds the final strengths from the accumulators, so it must follow prepareCounts because it
     * reads them without a null check; it ends the prediction window through resetPredictions.
     */
    protected CategoryStrengths buildStrengths(int totalFeatures, int missingFeatures) {
        CategoryStrengths temp = CategoryFactory.createCategoryStrengths(categories,CategoryType.STRENGTH);
        for (Categories.Iterator i = categories.iterator();i.hasNext();) {
            Category cat = i.nextCategory();
            float ratio;
            // A category keeps its weighted sum only if both its total sum and its ratio sum are
            // nonzero; otherwise it scores 0.
            if (Math.min(weightSums.getStrength(cat),weightRatios.getStrength(cat)) == 0)
                ratio = 0f;
            else
                ratio = weightedSums.getStrength(cat);
            temp.setStrength(cat,ratio);
        }
        float tot = temp.getSum();
        if(mDebug) System.err.println("end prediction sum:" + tot);
        if(mDebug) System.err.println("temp:" + temp);

        strengthsFactory.start();
        // When every category scored 0 the result is uniform, for example 0.25 each for 4
        // categories; otherwise each score is divided by the sum, so the result sums to 1.
        if (tot == 0) {
            float uniform = (1f / categories.size());
            for (Categories.Iterator i = categories.iterator(); i.hasNext(); ) {
                Category cat = i.nextCategory();
                strengthsFactory.set(cat, uniform);
            }
        } else {
            for (Categories.Iterator i = categories.iterator(); i.hasNext(); ) {
                Category cat = i.nextCategory();
                strengthsFactory.set(cat, temp.getStrength(cat) / tot);
            }
        }
        CategoryStrengths answer = strengthsFactory.finish();
        if (mDebug) System.err.println("end prediction answer:" + answer);
        // Clearing here lets the next prepareCounts start without the already-predicting
        // exception.
        resetPredictions();
        return answer;
    }

    @Override
    public void serializeClassifier(VISerializeWriter p) {
        // Wraps the base class's serialisation in an AIM element; the prediction accumulators are
        // private to this class and are not passed to the writer.
        p.elementStart("AIM", (String[][]) null);
        super.serializeNBClassifier(p);
        p.elementEnd("AIM");
    }
    public void integrity() {
        // The three accumulators must all be set while predicting and all be null otherwise.
        if (predicting) {
            if (weightedSums == null) {
                throw new IntegrityException();
            }
            if (weightSums == null) {
                throw new IntegrityException();
            }
            if (weightRatios == null) {
                throw new IntegrityException();
            }
        } else {
            if (weightedSums != null) {
                throw new IntegrityException();
            }
            if (weightSums != null) {
                throw new IntegrityException();
            }
            if (weightRatios != null) {
                throw new IntegrityException();
            }
        }
        super.integrity();
    }

}
