/*
 * Scores each category like the D1 variant, then divides the score by the category's total
 * strength. Categories whose strength is not positive are left unset.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.count.AbstractDClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

public class CompactD5Classifier extends AbstractDCompactClassifier {
    public CompactD5Classifier(final Categories categories,
            final Extractor extractor,
            final AbstractDClassifier sourceClassifier) {
        super(categories, extractor, sourceClassifier);
    }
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
            // The guard prevents division by zero; for example, score 6 with strength 3 gives 2.
            // The pair is still zeroed when the category is skipped.
            if (strength > 0f) {
                strengthsFactory6.set(i, pts / strength);
            }
        }
        CategoryStrengths rval = strengthsFactory6.finish();
        rval.freeze();
        return rval;
    }
}
