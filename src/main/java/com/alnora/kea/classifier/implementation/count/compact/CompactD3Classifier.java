/*
 * Scores each category like the D1 variant, then scales the score by the fraction of the
 * document's features that had a Compact. Categories whose strength is not positive are left
 * unset.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.count.AbstractDClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

public class CompactD3Classifier extends AbstractDCompactClassifier {
    public CompactD3Classifier(final Categories categories,
            final Extractor extractor,
            final AbstractDClassifier sourceClassifier) {
        super(categories, extractor, sourceClassifier);
    }

    protected CategoryStrengths computeStrengths(final int size, final int unseen) {
        strengthsFactory6.start();
        // An empty document gives a ratio of 1, so its scores are not scaled down.
        final float ratioMatched =
                size == 0 ? 1f : ((float)(size - unseen)) / ((float)size);
        // The ratio can exceed 1 only if unseen is negative, so this check rejects inconsistent
        // counts.
        if (ratioMatched > 1) {
            throw new KeaException(size + ":" + unseen);
        }
        for (int i = 0; i < categoryCount; ++i) {
            int i2 = i + i;
            int i2Plus1 = i2 + 1;
            float strength = accumulated[i2Plus1] + strengthSum;
            float weight = accumulated[i2] + weightSum;
            float delta = psiOffsets[i];
            float pts = weight - (delta * strength);
            accumulated[i2] = 0f;
            accumulated[i2Plus1] = 0f;
            // With size 10 and unseen 3 the ratio is 0.7, so score 5 becomes 3.5; zeroing still
            // happens for categories that are skipped.
            if (strength > 0f) {
                strengthsFactory6.set(i, pts * ratioMatched);
            }
        }
        CategoryStrengths rval = strengthsFactory6.finish();
        rval.freeze();
        return rval;
    }
}
