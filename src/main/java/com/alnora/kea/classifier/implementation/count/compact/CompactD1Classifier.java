/*
 * Scores each category as its weight minus the category offset times its strength. This raw score
 * is set for every category, with no scaling.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.count.AbstractDClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

public class CompactD1Classifier extends AbstractDCompactClassifier {
    public CompactD1Classifier(final Categories categories,
            final Extractor extractor,
            final AbstractDClassifier sourceClassifier) {
        super(categories, extractor, sourceClassifier);
    }
    /**
     * Weight 4, strength 2 and offset -0.5 give 4 - (-0.5 × 2) = 5. Each pair is zeroed after it
     * is read, so the next prediction starts from zero.
     */
    protected CategoryStrengths computeStrengths(final int size, final int unseen) {
        strengthsFactory6.start();
        for (int i = 0; i < categoryCount; ++i) {
            int i2 = i + i;
            int i2Plus1 = i2 + 1;
            float strength = accumulated[i2Plus1] + strengthSum;
            float weight = accumulated[i2] + weightSum;
            float delta = psiOffsets[i];
            float pts = weight - (delta * strength);
            accumulated[i2] = 0f;
            accumulated[i2Plus1] = 0f;
            strengthsFactory6.set(i, pts);
        }
        CategoryStrengths rval = strengthsFactory6.finish();
        rval.freeze();
        return rval;
    }
}
