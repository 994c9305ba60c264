/*
 * Turns per-category accumulators from the base class into raw category strengths, and builds two
 * linked Swing table models that explain one document's score for one category. buildStrengths
 * combines the gradient, curvature and offset arrays with the shared sums, writes one strength per
 * category and zeroes the per-category arrays for the next pass. The per-feature table collects
 * four running sums while its base class visits the document's features, and update then turns
 * them into a total estimate and checks it against getPrediction. The prediction table wraps that
 * table, passes document, category and sort settings on to it, and shows its six summary values as
 * one row.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.count.compact.CompactD1Classifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;
import com.alnora.util.MathUtils;

import javax.swing.table.AbstractTableModel;

/**
 * Classifier whose strengths are the unscaled estimates (model 1).
 */
public class D1Classifier extends AbstractDClassifier {

	/**
	 * constructor.
	 * 
	 * @param categories categories.
	 * @param extractor extractor.
	 */
	public D1Classifier(final Categories categories, final Extractor extractor) {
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
		// The factory is started before any set call and finished only after the loop, so every
		// category is written into the same result.
		strengthsFactory5.start();

		for (int cat = 0; cat < categoryCount; cat++) {
			// The denominator is this category's curvature plus the sum shared by all categories,
			// and it also weights psiOffsets in the numerator. Example: curvature 2,
			// sumDenominator 3, scoreGradient 1, sumNumerator 4 and offset 0.5 give denominator 5
			// and numerator 1 + 4 − 5·0.5 = 2.5.
			final float denominator = curvatures[cat] + sumDenominator;
			final float numerator = scoreGradient[cat] + sumNumerator - denominator * psiOffsets[cat];

			// Model 1 stores the numerator unchanged, with no division by the denominator, so the
			// example above yields strength 2.5; a zero or negative denominator is stored the same
			// way.
			strengthsFactory5.set(cat, numerator);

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
		// category and sort setting; the summary model comes first in the array.
		final LocalCatDocFeatureTable catDoc = new LocalCatDocFeatureTable(this);
		final LocalPredictionFeatureTable prediction = new LocalPredictionFeatureTable(this, catDoc);
		return new CatDocTableModel[] { prediction, catDoc };
	}

	/**
	 * @see com.alnora.kea.classifier.implementation.AbstractClassifier#compactClassifier ()
	 */
	public Classifier compactClassifier() {
		return new CompactD1Classifier(categories, extractor,
				this);
	}

	/** column names. */
	private static final String[] columnNames2 = { "n", "N", "total est.", "scale", "scaled est.", "actual" };

	/**
	 * @return column names.
	 */
	static String[] getColumnNames() {
		return columnNames2;
	}

	/**
	 * @return categories.
	 */
	static Categories getCategories4(final D1Classifier dClassifier) {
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
		private final D1Classifier classifier;

		/**
		 * constructor.
		 * 
		 * @param theClassifier
		 *            classifier.
		 */
		LocalCatDocFeatureTable(final D1Classifier theClassifier) {
			// The base table is given the classifier's counts. values starts as a zero-filled
			// array sized to the summary columns, so getValues is non-null before the first
			// update.
			super(getCategories4(theClassifier), theClassifier.extractor, theClassifier.counts);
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
			// Only computeFeatures adds to these four sums, so they are zeroed first and read only
			// after super.update(); without the reset, totals from the previous document or
			// category would carry over.
			this.sumScaledDiff = 0;
			this.sumWeighted = 0;
			this.sumInverseVar = 0;
			this.sumResidual = 0;
			super.update();
			final float sumAlpha = this.sumScaledDiff; 
			final float sumPsi = this.sumInverseVar;
			final float sumScaledPsi = this.sumWeighted;
			final float sumPsiHat = this.sumResidual;
			// sumScaledDiff holds Σ(scale2 − scale) and sumInverseVar holds Σscale, so their sum
			// is Σscale2 over the contributing features; scale2 values 0.5 and 0.25 give 0.75.
			final float sumScale = sumAlpha + sumPsi;

			// These terms come from the classifier's overall counts, not from the document. The
			// int casts truncate before each table lookup, so a strength of 2.7 looks up 2.
			final float strength = classifier.mTotalCounts.getStrengths().getStrength(super.category);
			final float N = classifier.mTotalCounts.getCount();
			final float psiA0 = classifier.mPsiTable.value((int) N);
			final float psiA2_A1 = classifier.mPsiAlphaTable.value((int) strength);

			final float del2T = psiA2_A1 - psiA0;
			final float delTA = sumScaledPsi - sumScale * del2T;

			// Expanding the sums, scaledPredicted equals Σ(del2T_f − del2T)·scale2 over the
			// features, which is the sum of the per-feature contribution column.
			final float scaledPredicted = sumPsiHat + delTA;
			float predicted;
			// With no contributing features sumScale is 0, so the estimate is set to 0 rather than
			// divided.
			if (sumScale <= 0) {
				predicted = 0;
			} else {
				predicted = scaledPredicted / sumScale;
			}
			float check = 0;
			try {
				// getPrediction runs with mDebug set. The finally block clears the flag even when
				// the extractor throws, and that exception is rethrown unchecked.
				classifier.mDebug = true;
				check = classifier.getPrediction(super.document, super.category);
			} catch (final Extractor.Exception e) {
				throw new RuntimeException("extractor exception while checking display value", e);
			} finally {
				classifier.mDebug = false;
			}
			// A disagreement is only printed to standard error; both numbers still go into the
			// table.
			if (!MathUtils.approxEqual(predicted, check)) {
				final String msg = "predicted and display calculation do not agree display:"
						+ predicted + " prediction:"
						+ check;
				System.err.println(msg);
			}
			// The order must match columnNames2. Column "n" holds the category's strength from the
			// total counts, and "N" holds their total count.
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
			// A feature with no count or zero weight yields null and adds nothing to the four
			// sums.
			if (count != null && weight != 0) {
				final int N = count.getCount();
				final float countInCategory = count.getStrengths().getStrength(super.category);

				final float psi1 = classifier.mPsiTable.value(N);
				final float delT = classifier.psiTotal - psi1;
				final float psi1_1w = classifier.mPsi1Table.value(N);
				// A zero difference under the square root gives an infinite scale, and a negative
				// one gives NaN; either carries into the sums.
				final float scale = 1 / (float) Math.sqrt(classifier.psi1Total - psi1_1w);
				final float scalePsi1 = delT * scale;
				this.sumWeighted += scalePsi1;
				this.sumInverseVar += scale;

				final float psi2_1w = classifier.mPsi1AlphaTable.value((int) countInCategory);
				final float del21w = psi2_1w - psi1_1w;
				final float scale2 = 1 / (float) Math.sqrt(del21w);

				final float psi2_2w = classifier.mPsiAlphaTable.value((int) countInCategory);
				final float del2T = psi2_2w - psi1;
				// scalePsi1 is subtracted here and added to sumWeighted, so the two cancel when
				// update adds sumResidual and sumScaledPsi.
				this.sumResidual += del2T * scale2 - scalePsi1;
				this.sumScaledDiff += scale2 - scale;

				// These are the same total-count terms as in update, recomputed for every feature
				// although they do not depend on it.
				final float strength = classifier.mTotalCounts.getStrengths().getStrength(super.category);
				final float N2 = classifier.mTotalCounts.getCount();
				final float psiA0 = classifier.mPsiTable.value((int) N2);
				final float psiA2_A1 = classifier.mPsiAlphaTable.value((int) strength);

				final float del2T2 = psiA2_A1 - psiA0;
				final float contribution = (del2T - del2T2) * scale2;

				remember = new float[] { countInCategory, N, del21w, scale2, contribution };

				// The array must hold one value for every column but the first; a mismatch throws
				// at once instead of leaving cells misaligned.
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
			// Column 0 is not read from remember, so column c maps to remember[c − 1].
			return new FloatValue(remember[column - 1]);
		}

		/**
		 * @see com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable#getDefaultSortIndex()
		 */
		protected int getDefaultSortIndex() {
			// The last column maps to remember[4], the contribution, so rows sort by it by
			// default.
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
		 * Wrapped per-feature table; this model keeps no document, category or sort index of its
		 * own.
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
		LocalPredictionFeatureTable(final D1Classifier theClassifier, final LocalCatDocFeatureTable theCatDocTable) {
			// Rejects a null table at once, since every other method delegates to it.
			if (theCatDocTable == null) {
				throw new NullPointerException();
			}
			this.catDocTable = theCatDocTable;
		}

		/**
		 * @see com.alnora.kea.classifier.CatDocTableModel#update()
		 */
		public void update() {
			// Refreshes the wrapped table first, then keeps its array only if its length matches
			// the six summary columns.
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
			// Column indexes map straight onto the updated values; calling this before any update
			// throws NullPointerException.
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
			// Document, category and sort index all go to the wrapped table, so both models always
			// show the same selection.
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
