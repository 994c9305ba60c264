package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.count.compact.CompactD6Classifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Extractor;

/**
 * Variant of D5 that assumes extra uncertainty in the estimate.
 *<br> Specifically category strengths are marginalized as in D5, but then this is multiplied by
 *<br> the fraction of documents that were not skipped.
 *
 */
public class D6Classifier extends AbstractDClassifier {
	public static final long serialVersionUID = 8215817459289783234L;

	/** Column names for per category-document table */
	private static final String[] columnNames7 = {
		"n", "N", "total est.", "scale", "seen", "scaled est.", "actual"
	};

	/**
	 * Create a classifier
	 * @param categories The category set
	 * @param extractor The extractor
	 */
	public D6Classifier(Categories categories, Extractor extractor) {
		super(categories, extractor);
	}

	/**
	 * Same estimate as D5, multiplied by the fraction of the document's features that have counts
	 * in the model, (seen - unseen) / seen.
	 */
	protected CategoryStrengths buildStrengths(int seen, int unseen) {
		strengthsFactory5.start();

		// For example, 10 features with 2 unseen give 0.8. A seen of zero counts as 1.0 to avoid
		// dividing by zero.
		float knownFraction = seen == 0? 
				1.0f 
				: (float) (seen - unseen) / (float) seen;
		// The fraction can exceed 1 only if unseen is negative. Both counts are reported in the
		// exception.
		if (knownFraction > 1.0f) {
			throw new KeaException(seen + ":" + unseen);
		}

		for (int f = 0;f < super.categoryCount; f++) {
			//remove offset
			float denom = curvatures[f]+sumDenominator;
			float numer = scoreGradient[f]+sumNumerator-(denom*psiOffsets[f]);

			if (denom > 0.0) {
				// With a fraction of 0.8, a D5 strength of 1.5 becomes 1.2.
				strengthsFactory5.set(f, numer/denom*knownFraction);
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
		D6Classifier$LocalCatDocFeatureTable mCategoryDocumentTable = new D6Classifier$LocalCatDocFeatureTable(this);
		// Both tables share one category-document table, so updating the prediction table also
		// refreshes the per-feature rows.
		D6Classifier$LocalPredictionFeatureTable mPredictionTable = new D6Classifier$LocalPredictionFeatureTable(this, mCategoryDocumentTable);

		return new CatDocTableModel[] {mPredictionTable, mCategoryDocumentTable};
	}

	public Classifier compactClassifier() {
		return new CompactD6Classifier(super.categories, super.extractor, this);
	}

	/** Column names for the prediction table. */
	static String[] getColumnNames() {
		return columnNames7;
	}

	/** Gives the tables of this package access to the category set of a classifier. */
	static Categories getCategories(D6Classifier classifier) {
		return classifier.categories;
	}

}
