/*
 * Scores each category for a document from per-feature count statistics, and gives a two-table
 * debugging view of that score. buildStrengths combines the per-category scoreGradient and
 * curvatures arrays with the shared sumNumerator and sumDenominator into frozen strengths. It then
 * zeroes those arrays, so they must be refilled before the next call. A feature table recomputes
 * one document and category score row by row. A one-row prediction table wraps it, passes on
 * document, category and sort index, and compares the recomputed score with getPrediction.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.count.compact.CompactD3Classifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;
import com.alnora.util.MathUtils;

import javax.swing.table.AbstractTableModel;

public class D3Classifier
    extends AbstractDClassifier
{
    /**
     * Headings for the one-row summary in LocalPredictionFeatureTable. The seven entries must
     * match, in order, the seven values that LocalCatDocFeatureTable.update stores in lastValues;
     * the inner feature table uses AbstractDClassifier.columnNames instead.
     */
    private static final String[] columnNames = {
        "n",
        "N",
        "total est.",
        "scale",
        "seen",
        "scaled est.",
        "actual"
    };

    public D3Classifier(final Categories categories,
                        final Extractor extractor)
    {
        super(categories, extractor);
    }

    /**
     * n and k only set the scale factor (n - k) / n: n = 10, k = 2 gives 0.8, and n = 0 gives 1. A
     * factor above 1, such as n = 4, k = -1 giving 1.25, is rejected with a KeaException naming n
     * and k.
     */
    protected CategoryStrengths buildStrengths(final int n, final int k)
    {
        strengthsFactory5.start();
        final float missingScale = ((n == 0)
                                    ? 1
                                    : ((float)(n - k) / n));
        if (missingScale > 1) {
            throw new KeaException("" + n + ":" + k);
        }
        for (int i = 0; i < categoryCount; ++i) {
            final float psiAlpha = psiOffsets[i];
            final float denominator = curvatures[i] + sumDenominator;
            final float psiPlus =
                scoreGradient[i] + sumNumerator;
            // Example: gradient 5, curvature 2 and offset 1.5 give delta 5 - 2 * 1.5 = 2 before
            // the missing scale is applied.
            final float delta = psiPlus - denominator * psiAlpha;
            // Categories whose denominator is not positive get no set call.
            if (denominator > 0) {
                strengthsFactory5.set(i, missingScale * delta);
            }
            // Zeroing consumes the per-category accumulators, so a second call without new input
            // would see only sumNumerator and sumDenominator.
            scoreGradient[i] = 0;
            curvatures[i] = 0;
        }
        final CategoryStrengths result =
            strengthsFactory5.finish();
        result.freeze();
        return result;
    }

    @Override
    public FeatureTableModel getFeatureTableModel()
    {
        return new AbstractCountsClassifier.LocalFeatureTableModel(this);
    }

    @Override
    public CatDocTableModel[] getCategoryDocumentFeatureTableModel()
    {
        // The prediction summary comes first and the per-feature table second. Both share one
        // LocalCatDocFeatureTable, so updating the summary runs the feature table's update.
        final LocalCatDocFeatureTable featureTableModel =
            new LocalCatDocFeatureTable();
        final LocalPredictionFeatureTable predictionTableModel =
            new LocalPredictionFeatureTable(featureTableModel);
        return new CatDocTableModel[] {predictionTableModel, featureTableModel};
    }

    @Override
    public Classifier compactClassifier()
    {
        return new CompactD3Classifier(super.categories, super.extractor, this);
    }

    private class LocalCatDocFeatureTable
        extends AbstractCatDocFeatureTable
    {
        LocalCatDocFeatureTable()
        {
            super(categories, extractor, counts);
            // Starts as seven zeros, so getLastValues returns a full-length array even before
            // update has run.
            lastValues = new float[D3Classifier.columnNames.length];
        }

        public int getColumnCount()
        {
            return AbstractDClassifier.columnNames.length;
        }

        public void update()
        {
            // The sums are zeroed before super.update() so that only computeFeatures calls made
            // during this update add to them.
            sumDiffInvSqrt = 0;
            sumWeighted = 0;
            sumInvWeights = 0;
            nonNullCount = 0;
            nullCount = 0;
            sumCorrection = 0;
            super.update();
            final int total = nullCount + nonNullCount;
            // Fraction of features that were present: 3 of 4 gives 0.75, and with no features at
            // all the scale stays 1.
            final float missingScale = ((total > 0)
                                        ? ((float)nonNullCount / total)
                                        : 1);
            // Each feature adds inverseSqrtOneA - inverseSqrt to sumDiffInvSqrt and inverseSqrt to
            // sumInvWeights, so this sum is the total of inverseSqrtOneA over the present
            // features.
            final float sumScale = sumDiffInvSqrt + sumInvWeights;
            final float nCat = mTotalCounts.getStrengths().getStrength(super.category);
            final float nDoc = mTotalCounts.getCount();
            final float psiALL = mPsiTable.value((int)nDoc);
            final float psiAlpha = mPsiAlphaTable.value((int)nCat);
            final float psiPlus = sumWeighted - sumScale * (psiAlpha - psiALL);
            // Expanding the sums shows that naturalDelta equals the total of the per-row value
            // column, up to float rounding. psiALL and psiAlpha here are the same total-count
            // terms that each row subtracts.
            final float naturalDelta = psiPlus + sumCorrection;
            float scaledNaturalDelta;
            float scaledPlusDelta;
            // A non-positive sumScale shows as 0 rather than dividing by it.
            if (sumScale <= 0) {
                scaledNaturalDelta = 0;
                scaledPlusDelta = 0;
            } else {
                // Example: naturalDelta 4, sumScale 4 and missingScale 0.5 give 4 / 4 * 0.5 = 0.5.
                scaledNaturalDelta = naturalDelta / sumScale * missingScale;
                scaledPlusDelta = psiPlus / sumScale * missingScale;
            }
            // check that the displayed value agrees with the prediction
            float prediction;
            try {
                // mDebug is true only while this check runs; the finally block clears it even when
                // the extractor throws.
                mDebug = true;
                prediction = getPrediction(super.document, super.category);
            } catch (Extractor.Exception ex) {
                throw new RuntimeException("extractor exception while checking display value", ex);
            } finally {
                mDebug = false;
            }
            // On a mismatch the prediction is computed again with mDebug off, and all three
            // numbers are printed; update still completes.
            if (!MathUtils.approxEqual(scaledNaturalDelta, prediction)) {
                final float again;
                try {
                    again = getPrediction(super.document, super.category);
                } catch (Extractor.Exception ex) {
                    throw new RuntimeException("extractor exception while checking display value", ex);
                }
                // the mismatch is reported on standard error
                final String mismatch = "predicted and display calculation do not agree display:" + scaledNaturalDelta + " prediction:" + prediction + " recheck:" + again;
                System.err.println(mismatch);
            }
            lastValues = new float[] {
                nCat,
                nDoc,
                naturalDelta,
                sumScale,
                missingScale,
                scaledNaturalDelta,
                prediction
            };
        }

        private float[] getLastValues()
        {
            return lastValues;
        }

        protected float[] computeFeatures(final float fraction,
                                          final Count count)
            throws Extractor.Exception
        {
            // A missing count or a zero fraction marks the feature as absent, which lowers
            // missingScale in update. No row is produced for it.
            if (count == null || fraction == 0) {
                nullCount += 1;
                return null;
            } else {
                nonNullCount += 1;
                final int nDoc = count.getCount();
                final float nCat = count.getStrengths().getStrength(super.category);

                final float psiALL = mPsiTable.value(nDoc);
                final float psiNotALL = psiTotal - psiALL;
                final float psiALL1 = mPsi1Table.value(nDoc);
                final float psiNotALL1 = psi1Total - psiALL1;
                final float inverseSqrt = 1 / (float)Math.sqrt(psiNotALL1);
                final float plusWeighted = psiNotALL * inverseSqrt;
                sumWeighted += plusWeighted;
                sumInvWeights += inverseSqrt;

                // The category strength is truncated to an int to index the tables, so a strength
                // of 2.7 reads the entry for 2.
                final float psiAlpha = mPsiAlphaTable.value((int)nCat);
                final float psiAlpha1 = mPsi1AlphaTable.value((int)nCat);
                final float psiAlpha2 = psiAlpha1 - psiALL1;
                final float inverseSqrtOneA = 1 / (float)Math.sqrt(psiAlpha2);
                final float psiAlphaNotALL = psiAlpha - psiALL;
                // These differences against the plain weights, added back in update, turn each
                // feature's inverseSqrt into inverseSqrtOneA.
                sumCorrection += psiAlphaNotALL * inverseSqrtOneA - plusWeighted;
                final float bayesWeighted = inverseSqrtOneA - inverseSqrt;
                sumDiffInvSqrt += bayesWeighted;

                final float nCatTotal = mTotalCounts.getStrengths().getStrength(super.category);
                final float nDocTotal = mTotalCounts.getCount();
                final float psiALLTotal = mPsiTable.value((int)nDocTotal);
                final float psiAlphaTotal = mPsiAlphaTable.value((int)nCatTotal);

                // This feature's share of naturalDelta in update; as the last entry it is what the
                // default sort column shows.
                final float value = (psiAlphaNotALL - (psiAlphaTotal - psiALLTotal)) * inverseSqrtOneA;
                final float[] result = new float[] {
                    nCat,
                    nDoc,
                    psiAlpha2,
                    inverseSqrtOneA,
                    value
                };
                // A row must have one entry fewer than AbstractDClassifier.columnNames, because
                // computeCell reads values[axis - 1].
                if (result.length != AbstractDClassifier.columnNames.length - 1) {
                    throw new RuntimeException("wrong number of remembered values:" + result.length + ":" + (AbstractDClassifier.columnNames.length - 1));
                }
                return result;
            }
        }

        @Override
        protected Object computeCell(float[] values,
                                     int axis)
        {
            return new FloatValue(values[axis - 1]);
        }

        protected int getDefaultSortIndex()
        {
            // With the five-entry rows enforced above, this is column 5, which reads values[4],
            // the value entry.
            return AbstractDClassifier.columnNames.length - 1;
        }

        public String getColumnName(final int columnIndex)
        {
            return AbstractDClassifier.columnNames[columnIndex];
        }

        private float[] lastValues;
        private float sumDiffInvSqrt;
        private float sumWeighted;
        private float sumInvWeights;
        private float sumCorrection;
        private int nonNullCount;
        private int nullCount;
    }

    private class LocalPredictionFeatureTable
        extends AbstractTableModel
        implements CatDocTableModel
    {
        LocalPredictionFeatureTable(final LocalCatDocFeatureTable catDocTable)
        {
            if (catDocTable == null) {
                throw new NullPointerException();
            }
            this.catDocTable = catDocTable;
        }

        public void update()
        {
            // The feature table is updated first so that getLastValues returns this update's
            // numbers.
            catDocTable.update();
            final float[] values =
                catDocTable.getLastValues();
            if (values.length != columnNames.length) {
                throw new RuntimeException("length of values disagrees with number of columns:" + values.length + ":" + columnNames.length);
            }
            this.values = values;
        }

        public Object getValueAt(final int row,
                                 final int column)
        {
            // The summary has exactly one row.
            if (row != 0) {
                throw new RuntimeException("row must be 0:" + row);
            }
            // values stays null until update has run, so update must come before any cell is read.
            return new FloatValue(values[column]);
        }

        public int getRowCount()
        {
            return 1;
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public String getColumnName(final int column)
        {
            return columnNames[column];
        }

        public void setDocument(final Document document)
        {
            // Document, category and sort index live only in the wrapped feature table, so both
            // views always show the same selection.
            catDocTable.setDocument(document);
        }

        public Document getDocument()
        {
            return catDocTable.getDocument();
        }

        public void setCategory(final Category category)
        {
            catDocTable.setCategory(category);
        }

        public Category getCategory()
        {
            return catDocTable.getCategory();
        }

        public void setSortIndex(final int index)
        {
            catDocTable.setSortIndex(index);
        }

        public int getSortIndex()
        {
            return catDocTable.getSortIndex();
        }

        private final LocalCatDocFeatureTable catDocTable;
        private float[] values = null;
    }
}
