/*
 * Turns per-category accumulators from the base class into category strengths scaled by the square
 * root of each denominator, and builds two linked Swing table models that explain one document's
 * score for one category. buildStrengths combines the gradient, curvature and offset arrays with
 * the shared sums, sets a strength only where the denominator is positive, and zeroes the
 * per-category arrays on every pass. The per-feature table collects four running sums while its
 * base class visits the document's features, and update then derives a total estimate and checks
 * it against getPrediction. The prediction table wraps that table, hands it document, category and
 * sort settings, and shows six summary values in a single row.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.count.compact.CompactD2Classifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;
import com.alnora.util.MathUtils;

import javax.swing.table.AbstractTableModel;

/**
 * Classifier whose strengths are the estimates scaled by the square root of
 * the denominator (model 2).
 */
public class D2Classifier extends AbstractDClassifier {

	/**
	 * constructor.
	 * 
	 * @param categories categories.
	 * @param extractor extractor.
	 */
	public D2Classifier(final Categories categories, final Extractor extractor) {
		super(categories, extractor);

	}

	/**
	 * build strengths.
	 * 
	 * @param n
	 *            total length of document.
	 * @param instances
	 *            instances.
	 */

	protected CategoryStrengths buildStrengths(final int n, final int instances) {
		// start comes before any set call and finish after the loop, so all categories land in one
		// result.
		strengthsFactory5.start();

		for (int cat = 0; cat < categoryCount; cat++) {
			// The denominator is this category's curvature plus the shared sum, and it also scales
			// psiOffsets in the numerator. Example: curvature 1, sumDenominator 3, scoreGradient
			// 2, sumNumerator 3 and offset 0.5 give denominator 4 and numerator 2 + 3 − 4·0.5 = 3.
			final float denominator = curvatures[cat] + sumDenominator;
			final float numerator = scoreGradient[cat] + sumNumerator - denominator * psiOffsets[cat];

			// A category whose denominator is zero or negative is skipped, so no strength is set
			// for it in this pass and no division by zero or square root of a negative is taken;
			// its arrays are still cleared below.
			if (denominator > 0) {
				// Model 2 divides by the square root of the denominator, so the example above
				// yields 3 / √4 = 1.5.
				strengthsFactory5.set(cat, (float) (numerator / Math.sqrt(denominator)));
			}

			// need to clear these each time since we will be adding more
			// possible strengths next time...
			scoreGradient[cat] = 0;
			curvatures[cat] = 0;
		}

		// The result is frozen before it is returned.
		final CategoryStrengths strengths = strengthsFactory5.finish();
		strengths.freeze();

		return strengths;
	}

	/**
	 * @see com.alnora.kea.classifier.Classifier#getFeatureTableModel()
	 */
	public FeatureTableModel getFeatureTableModel() {
		return new AbstractCountsClassifier.LocalFeatureTableModel(this);
	}

	/**
	 * @see
	 *      com.alnora.kea.classifier.implementation.count.AbstractCountsClassifier
	 *      #getCategoryDocumentFeatureTableModel()
	 */
	public CatDocTableModel[] getCategoryDocumentFeatureTableModel() {
		// The prediction table wraps this same catDoc instance, so both models share one document,
		// category and sort setting; the summary model is first in the array.
		final LocalCatDocFeatureTable catDoc = new LocalCatDocFeatureTable(this);
		final LocalPredictionFeatureTable prediction = new LocalPredictionFeatureTable(this, catDoc);
		return new CatDocTableModel[] { prediction, catDoc };
	}

	/**
	 * @see com.alnora.kea.classifier.implementation.AbstractClassifier#compactClassifier ()
	 */
	public Classifier compactClassifier() {
		return new CompactD2Classifier(categories, extractor,
				this);
	}

	/** column names. */
	private static final String[] columnNames3 = { "n", "N", "total est.", "scale", "scaled est.", "actual" };

	/**
	 * @return column names.
	 */
	static String[] getColumnNames() {
		return columnNames3;
	}

	/**
	 * @return categories.
	 */
	static Categories getCategories5(final D2Classifier dClassifier) {
		return dClassifier.categories;
	}
	
	
	/**
	 * table for individual features for a single category for a single document.
	 */
	private static class LocalCatDocFeatureTable extends AbstractCatDocFeatureTable {
		/** summed differences between the category scale and the total scale of each feature. */
		private float sumScaledDiff;
		/** summed scaled psi differences of each feature. */
		private float sumWeighted;
		/** summed total scales of each feature. */
		private float sumInverseVar; 
		/** summed scaled category psi differences less the scaled total ones. */
		private float sumResidual;
		
		/** values.*/
		private float[] values;
		
		/** classifier. */
		private final D2Classifier classifier;

		/**
		 * constructor.
		 * 
		 * @param theClassifier
		 *            classifier.
		 */
		LocalCatDocFeatureTable(final D2Classifier theClassifier) {
			// The base table is given the classifier's counts. values starts as a zero-filled
			// array sized to the summary columns, so getValues never returns null, even before
			// update.
			super(getCategories5(theClassifier), theClassifier.extractor, theClassifier.counts);
			this.classifier = theClassifier;
			this.values = new float[getColumnNames().length];
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return AbstractDClassifier.columnNames.length;
		}

		/**
		 * @see
		 *      com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable
		 *      #update()
		 */
		public void update() {
			// Only computeFeatures adds to these sums, so they are reset before super.update() and
			// read after it; without the reset, totals from the previous document or category
			// would carry over.
			this.sumScaledDiff = 0;
			this.sumWeighted = 0;
			this.sumInverseVar = 0;
			this.sumResidual = 0;
			super.update();
			final float sumAlpha = this.sumScaledDiff; 
			final float sumPsi = this.sumInverseVar;
			final float sumScaledPsi = this.sumWeighted;
			final float sumPsiHat = this.sumResidual;
			// sumScaledDiff is Σ(scale2 − scale) and sumInverseVar is Σscale, so their sum is
			// Σscale2; features with scale2 of 0.4 and 0.1 give 0.5.
			final float sumScale = sumAlpha + sumPsi;

			// These terms come from the overall counts, not the document. The int casts truncate
			// before each lookup, so a strength of 3.9 looks up 3.
			final float strength = classifier.mTotalCounts.getStrengths().getStrength(super.category);
			final float N = classifier.mTotalCounts.getCount();
			final float psiA0 = classifier.mPsiTable.value((int) N);
			final float psiA2_A1 = classifier.mPsiAlphaTable.value((int) strength);

			final float del2T = psiA2_A1 - psiA0;
			final float delTA = sumScaledPsi - sumScale * del2T;

			// Expanding the sums, scaledPredicted equals Σ(del2T_f − del2T)·scale2, the sum of the
			// per-feature contribution column.
			final float scaledPredicted = sumPsiHat + delTA;
			float predicted;
			// When no feature contributed, sumScale is 0 and the estimate is 0 instead of a
			// division.
			if (sumScale <= 0) {
				predicted = 0;
			} else {
				predicted = scaledPredicted / sumScale;
			}
			float check = 0;
			try {
				// getPrediction runs with mDebug set. The finally block clears the flag even on an
				// extractor failure, which is rethrown unchecked.
				classifier.mDebug = true;
				check = classifier.getPrediction(super.document, super.category);
			} catch (final Extractor.Exception e) {
				throw new RuntimeException("extractor exception while checking display value", e);
			} finally {
				classifier.mDebug = false;
			}
			// A disagreement is only written to standard error; both values are still shown.
			if (!MathUtils.approxEqual(predicted, check)) {
				final String msg = "predicted and display calculation do not agree display:"
						+ predicted + " prediction:"
						+ check;
				System.err.println(msg);
			}
			// The order must match columnNames3. Column "n" is the category's strength from the
			// total counts, and "N" is their total count.
			this.values = new float[] { strength, N, scaledPredicted, sumScale, predicted, check };
		}

		/**
		 * @return values.
		 */
		private float[] getValues() {
			// Returns the array itself; update replaces it rather than editing it in place.
			return this.values;
		}
		
		/**
		 * @see com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable#computeFeatures(float, com.alnora.kea.classifier.implementation.Count)
		 */
		protected float[] computeFeatures(final float weight, final Count count) throws  Extractor.Exception {
			float[] remember = null;
			// A feature with no count or zero weight returns null and leaves all four sums
			// unchanged.
			if (count != null && weight != 0) {
				final int N = count.getCount();
				final float countInCategory = count.getStrengths().getStrength(super.category);

				final float psi1 = classifier.mPsiTable.value(N);
				final float delT = classifier.psiTotal - psi1;
				final float psi1_1w = classifier.mPsi1Table.value(N);
				// A zero difference under the square root gives an infinite scale and a negative
				// one gives NaN; either flows into the sums.
				final float scale = 1 / (float) Math.sqrt(classifier.psi1Total - psi1_1w);
				final float scalePsi1 = delT * scale;
				this.sumWeighted += scalePsi1;
				this.sumInverseVar += scale;

				final float psi2_1w = classifier.mPsi1AlphaTable.value((int) countInCategory);
				final float del21w = psi2_1w - psi1_1w;
				final float scale2 = 1 / (float) Math.sqrt(del21w);

				final float psi2_2w = classifier.mPsiAlphaTable.value((int) countInCategory);
				final float del2T = psi2_2w - psi1;
				// scalePsi1 is subtracted here and added to sumWeighted, so the two terms cancel
				// once update adds the sums together.
				this.sumResidual += del2T * scale2 - scalePsi1;
				this.sumScaledDiff += scale2 - scale;

				// These are the same total-count terms as in update, recomputed for every feature.
				final float strength = classifier.mTotalCounts.getStrengths().getStrength(super.category);
				final float N2 = classifier.mTotalCounts.getCount();
				final float psiA0 = classifier.mPsiTable.value((int) N2);
				final float psiA2_A1 = classifier.mPsiAlphaTable.value((int) strength);

				final float del2T2 = psiA2_A1 - psiA0;
				final float contribution = (del2T - del2T2) * scale2;

				remember = new float[] { countInCategory, N, del21w, scale2, contribution };

				// One value is required for every column after the first; any other length throws
				// rather than misaligning cells.
				if (remember.length != AbstractDClassifier.columnNames.length - 1) {
					throw new RuntimeException("wrong number of remembered values:"
							+ remember.length + ":" + (AbstractDClassifier.columnNames.length - 1));
				}
			}
			
			return remember;
		}

		/**
		 * @see com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable#computeCell(float[], int)
		 */
		protected Object computeCell(final float[] remember, final int column) {
			// Column 0 is not read from remember, so column c reads remember[c − 1].
			return new FloatValue(remember[column - 1]);
		}

		/**
		 * @see com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable#getDefaultSortIndex()
		 */
		protected int getDefaultSortIndex() {
			// The last column reads remember[4], the contribution, which makes it the default sort
			// key.
			return AbstractDClassifier.columnNames.length - 1;
		}
		
		/**
		 * @see com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable#getColumnName(int)
		 */
		public String getColumnName(final int column) {
			return AbstractDClassifier.columnNames[column];
		}
	}

	/**
	 * prediction table.
	 */
	private static class LocalPredictionFeatureTable extends AbstractTableModel implements CatDocTableModel {

		/**
		 * Wrapped per-feature table; every selection setting lives there.
		 */
		private final LocalCatDocFeatureTable catDocTable;
		/**
		 * Summary row from the last update; null until the first one.
		 */
		private float[] values = null;
		/**
		 * constructor.
		 * 
		 * @param theClassifier
		 *            classifier.
		 * @param theCatDocTable
		 *            catDocTable.
		 */
		LocalPredictionFeatureTable(final D2Classifier theClassifier, final LocalCatDocFeatureTable theCatDocTable) {
			// Rejects a null table immediately, because every other method delegates to it.
			if (theCatDocTable == null) {
				throw new NullPointerException();
			}
			this.catDocTable = theCatDocTable;
		}

		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#update()
		 */
		public void update() {
			// The wrapped table is refreshed first; its array is kept only if it has one value for
			// each of the six summary columns.
			this.catDocTable.update();
			final float[] vals = this.catDocTable.getValues();
			if (vals.length != getColumnNames().length) {
				throw new RuntimeException("length of values disagrees with number of columns:" + vals.length + ":"
						+ getColumnNames().length);
			}
			this.values = vals;
		}
	
		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(final int row, final int column) {
			if (row != 0) {
				throw new RuntimeException("row must be 0:" + row);
			}
			// Columns index straight into the updated values; before any update this throws
			// NullPointerException.
			return new FloatValue(this.values[column]);
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return 1;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return getColumnNames().length;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(final int column) {
			return getColumnNames()[column];
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#setDocument(com.alnora.textcore.document.Document)
		 */
		public void setDocument(final Document newDocument) {
			// Setters and getters go to the wrapped table, keeping both models on the same
			// document, category and sort index.
			this.catDocTable.setDocument(newDocument);
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#getDocument()
		 */
		public Document getDocument() {
			return this.catDocTable.getDocument();
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#setCategory(com.alnora.textcore.category.Category)
		 */
		public void setCategory(final Category newCategory) {
			this.catDocTable.setCategory(newCategory);
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#getCategory()
		 */
		public Category getCategory() {
			return this.catDocTable.getCategory();
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#setSortIndex(int)
		 */
		public void setSortIndex(final int index) {
			this.catDocTable.setSortIndex(index);
		}
		
		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#getSortIndex()
		 */
		public int getSortIndex() {
			return this.catDocTable.getSortIndex();
		}
	}
}
