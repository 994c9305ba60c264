/*
 * Scores a document against each category with digamma-based log estimates. Each estimate is
 * scaled by one over the square root of a trigamma difference, and each category's result is
 * divided by its summed scales. Counts are truncated to int and looked up in four tables of
 * digamma and trigamma values at n+1 and n+alpha. This matches the estimator 1, scale 1, normalize
 * 1 setting of B4Classifier. prepareCounts resets the shared sums and sets per-category offsets,
 * and updateStrength adds a shared zero-count part plus corrections for the categories each term
 * occurs in. buildStrengths then combines and clears the arrays.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Table;
import com.alnora.util.xml.VISerializeWriter;

/**
 * B-series classifier.
 * It computes category strengths from tabulated digamma and trigamma
 * values, scaled by the standard deviation and normalized by weight.
 */
public class B5Classifier extends AbstractCategoriesClassifier {

    /**
     * Per-category sum of scaled estimates, less the shared zero-count part of each term.
     */
    protected float[] numerators = null; // indexed by category
    protected float[] offsets = null; // indexed by category
    /**
     * Per-category excess of each term's scale over its zero-count scale.
     */
    protected float[] weightDeltas = null; // indexed by category

    /**
     * Sum of every weightDeltas increment since the last prepareCounts.
     */
    protected float totalDelta;
    protected float numeratorSum;
    protected float weightSum;

    protected float psiAlphaSum; // Psi(alpha)

    protected float trigammaAlphaSum; // Psi_1(alpha)
    protected CategoryStrengthsFactory strengthsFactory2;
    /**
     * psiTable.value(n) is psi(n+1), and together with trigammaTable it supplies the total-count
     * terms.
     */
    protected Table psiTable = new Table() {
        public float function(int x) {
            return Utils.psi((float) x + 1);
        }
    };

    protected Table trigammaTable = new Table() {
        public float function(int x) {
            return Utils.psi1((float) x + 1);
        }
    };

    /**
     * These two tables read alpha, so setCategories recomputes them before reading from them.
     */
    protected Table psiAlphaTable = new Table() {
        public float function(int x) {
            return Utils.psi((float) x + alpha);
        }
    };

    protected Table trigammaAlphaTable = new Table() {
        public float function(int x) {
            return Utils.psi1((float) x + alpha);
        }
    };
    private float totalCount;

    /**
     *  constructor.
     *  @param   documentExtractor   document feature
     */
    public B5Classifier(Extractor documentExtractor) {
        super(documentExtractor);
        integrity();
    }

    public void setCategories(Categories categories) {
        super.setCategories(categories);
        numerators = new float[categoryCount];
        offsets = new float[categoryCount];
        weightDeltas = new float[categoryCount];

        // value(0) of the alpha tables gives psi(alpha) and psi1(alpha), the zero-count terms
        // reused for every term.
        psiAlphaTable.recompute();
        trigammaAlphaTable.recompute();
        psiAlphaSum = psiAlphaTable.value(0);
        trigammaAlphaSum = trigammaAlphaTable.value(0);
        strengthsFactory2 = CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
    }

    protected void prepareCounts() {
        totalDelta = 0;
        numeratorSum = 0;
        weightSum = 0;
        totalCount = modelCounts.getCount();
        // The cast truncates fractional counts: a total of 9.7 reads psi(10), the same as a total
        // of 9.
        float psiSCa = psiTable.value((int) totalCount);
        for (int c = 0; c < categoryCount; c++) {
            float x = modelCounts.getStrengths().getStrength(c);
            offsets[c] = psiAlphaTable.value((int) x) - psiSCa;
        }
    }

    protected void updateStrength(float weight, Count termData, Count docData) {
        if (weight == 0) {
            return;
        }

        // scale terms
        float s = termData.getCount();
        float psiS = psiTable.value((int) s);
        float numerator = psiAlphaSum - psiS;
        float trigS = trigammaTable.value((int) s);
        // At x=0 the per-category scale below equals this one, so categories where the term has no
        // count need no correction.
        float weightedScale = 1.0F / (float) Math.sqrt(trigammaAlphaSum - trigS);

        float nomDetlta  = numerator * weightedScale;
        // update marginal delta
        numeratorSum += nomDetlta;
        weightSum += weightedScale;

        CategoryLoop lp = termData.getStrengths().getLoop();
        while (lp.next()) {
            int c = lp.getIndex();
            float x = lp.getStrength();

            float weightedX = x + alpha;
            float add = psiAlphaTable.value((int) x) - psiS;
            float trigX = trigammaAlphaTable.value((int) x);

            float curSc = 1.0F / (float) Math.sqrt(trigX - trigS);
            float delta = add * curSc;

            // Only the difference from the shared scale is kept per category, because weightSum
            // already holds the shared scale for all of them.
            float ds = curSc - weightedScale;
            weightDeltas[c] += ds;
            totalDelta += ds;

            numerators[c] += delta - nomDetlta;
        }
        lp.close();
    }

    protected CategoryStrengths buildStrengths(int totalFeatures, int missingFeatures) {
        strengthsFactory2.start();

        for (int c = 0; c < categoryCount; c++) {
            // The strength is the category's corrected total, less its summed scale times its
            // offset, divided by that summed scale. A non-positive denominator leaves the category
            // unset in the factory.
            float denominator = weightDeltas[c] + weightSum;
            float v = numerators[c] + numeratorSum - denominator * offsets[c];
            // Clearing here is what resets numerators and weightDeltas between queries, since
            // prepareCounts does not clear them.
            numerators[c] = 0.0F;
            if (denominator > 0.) {
                strengthsFactory2.set(c, v / denominator);
            }
            weightDeltas[c] = 0.0F;
        }

        CategoryStrengths strengths = strengthsFactory2.finish();
        strengths.freeze();
        return strengths;
    }

    /**
     * serialize classifier to output stream.
     */
    public void serializeClassifier(VISerializeWriter output) {
        // Writes a B5 element with a null attribute array, wrapping the base classifier data.
        output.elementStart("B5", (String[][]) null);
        serializeNBClassifier(output);
        output.elementEnd("B5");
    }
}
