/*
 * Keeps the per-category state shared by the D-variant compact classifiers. accumulated holds one
 * weight and strength pair per category. weightSum and strengthSum hold the default values summed
 * over the matched Compacts, which subclasses add to every category. psiOffsets holds one
 * precomputed value per category, taken from the source classifier's tables. Each subclass's
 * computeStrengths combines these values and zeroes accumulated for the next prediction.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.count.AbstractDClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;

abstract class AbstractDCompactClassifier extends AbstractCompactClassifier {
    /**
     * Laid out in pairs: index 2i is the weight and 2i+1 the strength of category i;
     * resetAccumulators leaves it alone because computeStrengths zeroes it.
     */
    protected final float[] accumulated;
    protected float weightSum;
    protected float strengthSum;

    protected float[] psiOffsets = null;
    protected CategoryStrengthsFactory strengthsFactory6;

    AbstractDCompactClassifier(final Categories categories,
            final Extractor extractor,
            final AbstractDClassifier sourceClassifier) {
        super(categories, extractor, sourceClassifier); // precondition: valid sourceClassifier
        // Compact stores category indices as shorts, so a larger category count could not be
        // indexed.
        if (categoryCount > Short.MAX_VALUE) {
            throw new RuntimeException("too many categories for classifier:" + categoryCount);
        }
        this.accumulated = new float[2 * categoryCount];
        psiOffsets = new float[categoryCount];
        // For each category, the offset is mPsiAlphaTable at that category's count minus mPsiTable
        // at the total count; the category strength is truncated to an int before the lookup.
        int totalCount = mTotalCounts.getCount();
        float totalPrime = sourceClassifier.mPsiTable.value(totalCount);
        for (int i = 0; i < categoryCount; i++) {
            float catCount = sourceClassifier.mTotalCounts.getStrengths().getStrength(i);
            float catPrime = sourceClassifier.mPsiAlphaTable.value((int)catCount);
            psiOffsets[i] = catPrime - totalPrime;
        }
        strengthsFactory6 = CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
    }

    protected void resetAccumulators() {
        this.weightSum = 0;
        this.strengthSum = 0;
    }

    protected void accumulate(final Compact c) {
        weightSum += c.defaultWeight;
        strengthSum += c.defaultStrength;
        // Scatters this Compact's per-category pairs into accumulated, while the defaults are
        // summed separately.
        c.addTo(accumulated);
    }

}
