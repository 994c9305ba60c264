package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.count.compact.CompactD5Classifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

/**
 * Count based classifier that computes the category strengths in closed form
 * from stored sufficient statistics, marginalizing the posteriors over beta.
 */
public class D5Classifier extends AbstractDClassifier {
	public static final long serialVersionUID = -8121515010321610359L;

	/** Column names for per category-document table */
	private static final String[] columnNames6 = {
		"n", "N", "total est.", "scale", "scaled est.", "actual"
	};

	/**
	 * Create a classifier
	 * @param categories The category set
	 * @param extractor The extractor
	 */
	public D5Classifier(Categories categories, Extractor extractor) {
		super(categories, extractor);
	}

	/**
	 * Converts the per-category accumulators into strengths: (gradient + prior numerator -
	 * denominator * offset) / (curvature + prior denominator). For example, gradient 3, prior
	 * numerator 1, denominator 2 and offset 0.5 give (3 + 1 - 1) / 2 = 1.5. seen and unseen are
	 * not used here.
	 */
	protected CategoryStrengths buildStrengths(int seen, int unseen) {
		strengthsFactory5.start();
		for (int f = 0;f < super.categoryCount; f++) {
			//remove offset, and add in prior.
			float denom = curvatures[f]+sumDenominator;
			float numer = scoreGradient[f]+sumNumerator-(denom*psiOffsets[f]);

			// A category whose denominator is zero or negative gets no strength from this loop.
			if (denom > 0.0) {
				strengthsFactory5.set(f, numer/denom);
			}
			// Each call consumes the accumulators, so the next document starts from zero.
			scoreGradient[f] = 0.0f;
			curvatures[f] = 0.0f;
		}
		CategoryStrengths strengths = strengthsFactory5.finish();
		strengths.freeze();
		return strengths;
	}

	public FeatureTableModel getFeatureTableModel() {
		return new AbstractCountsClassifier.LocalFeatureTableModel(this);
	}

	public CatDocTableModel[] getCategoryDocumentFeatureTableModel() {
		D5Classifier$LocalCatDocFeatureTable mCategoryDocumentTable = new D5Classifier$LocalCatDocFeatureTable(this);
		// Both tables share one category-document table, so updating the prediction table also
		// refreshes the per-feature rows.
		D5Classifier$LocalPredictionFeatureTable mPredictionTable = new D5Classifier$LocalPredictionFeatureTable(this, mCategoryDocumentTable);

		return new CatDocTableModel[] {mPredictionTable, mCategoryDocumentTable};
	}

	public Classifier compactClassifier() {
		return new CompactD5Classifier(super.categories, super.extractor, this);
	}

	/** Column names for the prediction table. */
	static String[] getColumnNames() {
		return columnNames6;
	}

	/** Gives the tables of this package access to the category set of a classifier. */
	static Categories getCategories(D5Classifier classifier) {
		return classifier.categories;
	}

}
