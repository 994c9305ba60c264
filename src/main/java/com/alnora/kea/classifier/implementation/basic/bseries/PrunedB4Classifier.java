/*
 * Adds feature-count pruning and deferred prediction bookkeeping to B4Classifier. setCategories
 * builds a LimitPruner from mFeatureLimit, and onLearned and setFeatureLimit ask it to prune
 * mCounts, so setCategories has to run before the limit and pruning methods are used. When a
 * document is scored, each feature count passes through updateStrength. That call adds into the
 * shared per-category totals and pushes a HistoryEntryB4 holding the feature's per-category
 * values. buildStrengths then turns the totals into strengths according to normalizeType, passes
 * each history entry's sum of squared scaled values to its count through addPrediction, and drops
 * the history.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.OrderedCount;
import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.kea.classifier.implementation.basic.AbstractPruner;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.xml.VISerializeWriter;

/**
 * B4 classifier whose counts are limited by a {@link LimitPruner} to the
 * configured feature limit.
 */
public class PrunedB4Classifier extends B4Classifier implements LocalPruneable {

	/* ================================================================================ */

	/** Deferred prediction values, recorded when the strengths are next built */
	private HistoryEntryB4 history = null;

	/**
	 * Null until setCategories runs; until then getFeatureLimit returns 0 and setFeatureLimit
	 * throws KeaException.
	 */
	protected AbstractPruner pruner;
	/**
	 * Sticky flag: it becomes true once any prune or forced prune reports removed counts, and
	 * nothing in this class clears it.
	 */
	private boolean pruned;

	/* ================================================================================ */

	public PrunedB4Classifier(Extractor extractor, int estim, int scaleMethod, int normalizeMethod,
			int featureLimit) {
		super(extractor, estim, scaleMethod, normalizeMethod);
		// Stored before any pruner exists; setCategories reads it to build the LimitPruner.
		mFeatureLimit = featureLimit;
		properties.setProperty("Pruneable", "true");
	}

	public void setCategories(Categories c) {
		super.setCategories(c);
		// Each call replaces the pruner with a fresh LimitPruner built from the current
		// mFeatureLimit.
		pruner = new LimitPruner(mFeatureLimit, categories, OrderedCount.PRUNE);
	}

	@Override
	public String getLongName() {
		// Lists every model parameter plus the feature limit, so classifiers that differ only in
		// the limit get distinct names.
		return mExtractor.getLongName()
				+ "."
				+ AbstractClassifier.getShortName(getClass())
				+ "("
				+ estimatorType
				+ ","
				+ scaleType
				+ ","
				+ normalizeType
				+ ","
				+ weightingType
				+ ","
				+ mFeatureLimit + ")";
	}

	@Override
	protected void onLearned(int n, Document d) {
		// Once mAge exceeds twice predictionCount (multiplied in long), the just-learned document
		// is scored again only for its side effects; with predictionCount 5 this starts at mAge
		// 11.
		if (mAge > 2L * predictionCount) {
			try {
				getPrediction(d);
			} catch (Exception ee) {
				// ignore exceptions -- the prediction here only feeds the history
			}
		}
		// Only a positive n triggers a prune check; zero or negative skips it.
		if (n > 0) {
			pruneIfNeeded();
		}
	}

	public boolean pruned() {
		return pruned;
	}

	public long getFeatureLimit() {
		if (pruner == null) {
			return 0;
		}
		return pruner.getFeatureLimit();
	}

	public void setFeatureLimit(int limit) {
		if (pruner != null) {
			// mFeatureLimit is kept in step so getLongName, serializeClassifier and a later
			// setCategories use the new limit, and pruning runs at once so a lowered limit takes
			// effect immediately.
			pruner.setFeatureLimit(limit);
			mFeatureLimit = limit;
			pruneIfNeeded();
		} else {
			throw new KeaException("pruner not yet set");
		}
	}

	public String pruneReport() {
		return pruner.pruneReport() + "\n" + pruneMemoryReport() + "\n";
	}

	public void forcePruning() {
		// Unlike pruneIfNeeded, the map is rebuilt even when the forced prune reports nothing
		// removed, and no collection is requested.
		pruned |= pruner.forcedPrune(mCounts);
		mCounts = AbstractPruner.pruneHashMap(mCounts);
	}

	private void pruneIfNeeded() {
		// prune reports whether counts were removed; only then is mCounts rebuilt through
		// pruneHashMap and a garbage collection requested.
		boolean prune = pruner.prune(mCounts);
		pruned |= prune;
		if (prune) {
			mCounts = AbstractPruner.pruneHashMap(mCounts);
			System.gc();
		}
	}

	@Override
	public void integrity() {
		super.integrity();
		// Skipped before setCategories has created a pruner.
		if (pruner != null)
			pruner.integrity();
	}

	@Override
	protected Count copyCount(Count x) {
		// Every new or copied count is a PrunedCount, which the cast in updateStrength relies on.
		return new PrunedCount(x);
	}

	@Override
	protected Count newCount(Categories cats) {
		return new PrunedCount(cats);
	}

	@Override
	protected Count newCount(CategoryStrengths cs) {
		return new PrunedCount(cs);
	}

	@Override
	public void resetModel() {
		super.resetModel();
	}

	// ---------------------------------------------------------------------------

	@Override
	protected void updateStrength(float weight, Count count, Count received) {
		// A zero weight adds nothing to the totals and records no history entry.
		if (weight == 0) {
			return;
		}
		// Throws ClassCastException unless received is a PrunedCount, as the count factories in
		// this class produce.
		PrunedCount sreceived = (PrunedCount) received;

		// per-category values kept for the deferred history entry
		float[] handleValueArr = new float[categoryCount];

		float senderTotal = count.getCount();

		// -----------------------------------------------
		// compute sender consideration

		float psiTotal;
		// uRight and vRight are the values for a category with zero strength in this count. Every
		// category receives them through weightedSum and weightSum, and categories present in the
		// loop swap them for their own u and v through the deltas.
		float uRight;
		if (estimatorType == 1) {
			// digamma estimate
			psiTotal = Utils.psi(senderTotal + 1.0F);
			uRight = psiAlphaSum - psiTotal;
		} else {
			// The NaN is never read, because any other estimatorType uses expectedLog in the loop
			// instead of psiTotal.
			psiTotal = Float.NaN;
			uRight = expectedLog(0, senderTotal);
		}

		float vRight;
		// scaleType 0 leaves weights at 1, scaleType 1 divides by the square root of the variance,
		// and any other value divides by the variance itself.
		if (scaleType == 0) {
			vRight = 1.0F;
		} else {
			// calculate 1/denominator-variance.
			float t = deviation(0, senderTotal);
			if (scaleType == 1) {
				vRight = 1.0F / (float) Math.sqrt(t);
			} else {
				vRight = 1.0F / t;
			}
		}

		uRight *= vRight;

		weightSum += vRight;
		weightedSum += uRight;

		// -----------------------------------------------
		// compute receiver transaction

		CategoryLoop enum1 = count.getStrengths().getLoop();
		while (enum1.next()) {
			Category c = enum1.getCategory();
			int ci = enum1.getIndex();
			float strength = enum1.getStrength();

			// numerator
			float u;
			if (estimatorType == 1) {
				u = Utils.psi(strength + alpha) - psiTotal;
			} else {
				u = expectedLog(strength, senderTotal);
			}

			// denominator
			float v;
			if (scaleType == 0) {
				v = 1.0F;
			} else {
				float variance = deviation(strength, senderTotal);
				if (scaleType == 1) {
					v = 1.0F / (float) Math.sqrt(variance);
				} else {
					v = 1.0F / variance;
				}
				// With scaleType 0, v is 1, so skipping this product changes nothing.
				u *= v;
			}

			// credit the influence of the DEFAULT corrective term
			if (normalizeType >= 1) {
				// Weight deltas are tracked only when buildStrengths divides by them, which is for
				// normalizeType 1 or 2.
				featureTotals[ci] += v - vRight;
				totalWeight += v - vRight;
			}

			// Example: with uRight -2 and u -0.5 for category c, categoryTotals[c] gains 1.5; once
			// buildStrengths adds weightedSum's -2, c's share is -0.5 while an absent category
			// keeps -2.
			categoryTotals[ci] += u - uRight;

			// kept for the deferred prediction in buildStrengths
			handleValueArr[ci] = u;
		}
		enum1.close();

		// Entries are prepended, so the list runs newest first until the next buildStrengths
		// consumes it.
		history = new HistoryEntryB4(this, handleValueArr, sreceived, history);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Builds the category strengths from the accumulated totals, clears the
	 * totals, and records the deferred predictions of the history entries.
	 */
	protected CategoryStrengths buildStrengths(int totalFeatures, int missingFeatures) {
		CategoryStrengths output = CategoryFactory.createCategoryStrengths(categories, CategoryType.STRENGTH);

		float catTotalEx;

		// In each branch a category's raw score is its total plus weightedSum, minus
		// categoryWeights times its total weight, and categoryTotals is zeroed for the next query;
		// the branches differ only in the divisor.
		if (normalizeType == 0) {
			int ci = 0;
			Categories.Iterator i = categories.iterator();
			while (i.hasNext()) {
				Category cout = i.nextCategory();
				catTotalEx = featureTotals[ci] + weightSum;
				output.setStrength(cout, categoryTotals[ci] + weightedSum - categoryWeights[ci] * catTotalEx);
				categoryTotals[ci] = 0F;
				ci++;
			}
		} else if (normalizeType == 1) {
			int ci = 0;
			Categories.Iterator i = categories.iterator();
			while (i.hasNext()) {
				Category cout = i.nextCategory();
				catTotalEx = featureTotals[ci] + weightSum;

				float result = categoryTotals[ci] + weightedSum - categoryWeights[ci] * catTotalEx;
				categoryTotals[ci] = 0.0F;

				// A category whose total weight is zero or negative is left unset rather than
				// divided.
				if (catTotalEx > 0) {
					output.setStrength(cout, result / catTotalEx);
				}
				ci++;
			}
		} else if (normalizeType == 2) {
			// The total weight over all categories is the present-category deltas plus weightSum
			// once per category.
			totalWeight += categoryCount * weightSum;
			if (totalWeight <= 0) {
				// With no positive total weight, only a message is printed and no strengths are
				// set.
				System.err.println("mTotalSc:" + totalWeight);
			} else {
				int ci = 0; // category index
				Categories.Iterator i = categories.iterator();
				while (i.hasNext()) {
					Category cout = i.nextCategory();
					catTotalEx = featureTotals[ci] + weightSum;
					float result = categoryTotals[ci] + weightedSum - categoryWeights[ci] * catTotalEx;
					categoryTotals[ci] = 0.0F;
					output.setStrength(cout, result / totalWeight);
					ci++;
				}
			}
		}

		// now update the counts with any deferred predictions
		for (HistoryEntryB4 e = history; e != null; e = e.next) {
			// The scale matches the divisor each normalizeType used for the output, so denominator
			// is the sum of squares of the entry's values on that scale; categories absent from
			// the feature add 0.
			float denominator = 0;
			for (int j = 0; j < categoryCount; ++j) {
				float scale;
				if (normalizeType == 1) {
					scale = featureTotals[j] + weightSum;
				} else if (normalizeType == 2) {
					scale = totalWeight;
				} else {
					scale = 1.0F;
				}
				float d = e.strengths[j] / scale;
				denominator += d * d;
			}
			e.count.addPrediction(denominator);
		}

		// Dropping the list stops entries from being credited again on a later build.
		history = null;

		// Query reset
		if (normalizeType == 1) {
			// featureTotals is cleared only now because the history loop above divides by it.
			for (int i = 0; i < categoryCount; i++) {
				featureTotals[i] = 0;
			}
		}

		output.freeze();
		return output;
	}

	@Override
	public void serializeClassifier(VISerializeWriter ss) {
		// Writes the estimator, scale, normalize and feature-limit settings as attributes around
		// the shared model body.
		ss.elementStart("XB4", new String[][] { { "estimator", "" + estimatorType }, { "scale", "" + scaleType },
				{ "normalize", "" + normalizeType }, { "featureLimit", "" + mFeatureLimit } });
		serializeNBClassifier(ss);
		ss.elementEnd("XB4");
	}
}
