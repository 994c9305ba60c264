/*
 * Scores each category like the D1 variant, divides by the square root of its strength, and scales
 * by the matched-feature ratio. Categories whose strength is not positive are left unset.
 */
package com.alnora.kea.classifier.implementation.count.compact;

import com.alnora.kea.classifier.implementation.count.AbstractDClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

public class CompactD4Classifier extends AbstractDCompactClassifier {
    public CompactD4Classifier(final Categories categories,
            final Extractor extractor,
            final AbstractDClassifier sourceClassifier) {
        super(categories, extractor, sourceClassifier);
    }
    protected CategoryStrengths computeStrengths(final int size, final int unseen) {
        strengthsFactory6.start();
        // Gives (size - unseen) / size, or 1 for an empty document; for example, size 8 with 2
        // unseen gives 0.75.
        final float ratioMatched =
                size == 0 ? 1f : ((float)(size - unseen)) / ((float)size);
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
            // Score 6 with strength 4 gives 6 / 2 = 3, and with a ratio of 0.75 the result is
            // 2.25.
            if (strength > 0f) {
                strengthsFactory6.set(i, (float)(pts / Math.sqrt(strength)) * ratioMatched);
            }
        }
        CategoryStrengths rval = strengthsFactory6.finish();
        rval.freeze();
        return rval;
    }
}
