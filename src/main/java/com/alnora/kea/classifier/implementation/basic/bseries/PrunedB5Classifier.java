/*
 * Adds feature-count pruning and deferred prediction bookkeeping to B5Classifier, following the
 * pruned B4 variant but reading psi and trigamma values from tables. setCategories builds the
 * LimitPruner from mFeatureLimit, so it must run before setFeatureLimit, pruneReport or
 * forcePruning. updateStrength adds each feature's values, weighted by one over the square root of
 * their variance, into numerators, weightDeltas and the running sums, and pushes a HistoryEntryB5.
 * buildStrengths divides each category's score by its own total weight. It then passes each
 * entry's sum of squared values to its count's addPrediction and clears the history.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.OrderedCount;
import com.alnora.kea.classifier.implementation.basic.AbstractPruner;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.xml.VISerializeWriter;

/**
 * B5 classifier whose counts are limited by a {@link LimitPruner} to the
 * configured feature limit.
 */
public class PrunedB5Classifier extends B5Classifier implements LocalPruneable {

	/* ================================================================================ */

	/** Deferred prediction values, recorded when the strengths are next built */
	private HistoryEntryB5 history = null;

	/**
	 * Null until setCategories runs; until then getFeatureLimit returns 0 and setFeatureLimit
	 * throws KeaException.
	 */
	protected AbstractPruner pruner;
	/**
	 * Stays true once any prune reports removed counts; nothing here clears it.
	 */
	private boolean pruned;

	/* ================================================================================ */

	public PrunedB5Classifier(Extractor extractor, int featureLimit) {
		super(extractor);
		mFeatureLimit = featureLimit;
		properties.setProperty("Pruneable", "true");
	}

	public void setCategories(Categories c) {
		super.setCategories(c);
		// Each call replaces the pruner with a fresh LimitPruner built from the current
		// mFeatureLimit.
		pruner = new LimitPruner(mFeatureLimit, categories, OrderedCount.PRUNE);
	}

	public String getLongName() {
		// The feature limit is the only parameter shown for this variant.
		return mExtractor.getLongName() + "." + AbstractClassifier.getShortName(getClass()) + "(" + mFeatureLimit + ")";
	}

	@Override
	protected void onLearned(int n, Document d) {
		// Once mAge exceeds twice predictionCount, the learned document is scored again only for
		// its side effects, and any failure is ignored.
		if (mAge > 2L * predictionCount) {
			try {
				getPrediction(d);
			} catch (Exception ee) {
				// ignore exceptions -- the prediction here only feeds the history
			}
		}
		// Only a positive n triggers a prune check.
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
			pruner.setFeatureLimit(limit);
			// Kept in step so the name, the serialized form and a later setCategories use the new
			// limit; pruning then applies it immediately.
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
		// The map is rebuilt even if the forced prune reports nothing removed.
		pruned |= pruner.forcedPrune(mCounts);
		mCounts = AbstractPruner.pruneHashMap(mCounts);
	}

	private void pruneIfNeeded() {
		// Only when counts were removed is mCounts rebuilt and a collection requested.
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
		// A zero weight adds nothing and records no history entry.
		if (weight == 0) {
			return;
		}
		// Throws ClassCastException unless received is a PrunedCount.
		PrunedCount sreceived = (PrunedCount) received;

		// per-category values kept for the deferred history entry
		float[] handleValueArr = new float[categoryCount];

		float senderTotal = count.getCount();

		// -----------------------------------------------
		// compute sender consideration

		float psiTotal = psiTable.value((int) senderTotal);
		// uRight and vRight are the zero-strength default that every category receives through
		// numeratorSum and weightSum; categories present in the loop replace it through their
		// deltas.
		float uRight = psiAlphaSum - psiTotal;

		// Like psiTable, this table is indexed by the count truncated to int, so a total of 2.7
		// reads entry 2.
		float trigammaTotal = trigammaTable.value((int) senderTotal);
		float vRight = 1.0F / (float) Math.sqrt(trigammaAlphaSum - trigammaTotal);

		uRight *= vRight;

		weightSum += vRight;
		numeratorSum += uRight;

		// -----------------------------------------------
		// compute receiver transaction

		CategoryLoop enum1 = count.getStrengths().getLoop();
		while (enum1.next()) {
			int ci = enum1.getIndex();
			float strength = enum1.getStrength();

			// numerator
			float dAs = strength + alpha;
			// The alpha tables are also indexed by the truncated strength, so fractional strengths
			// share an entry.
			float u = psiAlphaTable.value((int) strength) - psiTotal;

			// denominator
			float trigammaA = trigammaAlphaTable.value((int) strength);
			float variance = trigammaA - trigammaTotal;
			float v = 1.0F / (float) Math.sqrt(variance);

			u *= v;

			// credit the influence of the DEFAULT corrective term
			weightDeltas[ci] += v - vRight;
			totalDelta += v - vRight;

			// Example: with uRight -2 and u -0.5, numerators[ci] gains 1.5, so after numeratorSum
			// adds -2 this category's share is -0.5.
			numerators[ci] += u - uRight;

			// kept for the deferred prediction in buildStrengths
			handleValueArr[ci] = u;
		}
		enum1.close();

		// Prepended, so the list runs newest first until the next buildStrengths consumes it.
		history = new HistoryEntryB5(this, handleValueArr, sreceived, history);
	}

	// ---------------------------------------------------------------------------

	/**
	 * Builds the category strengths from the accumulated totals, clears the
	 * totals, and records the deferred predictions of the history entries.
	 */
	protected CategoryStrengths buildStrengths(int totalFeatures, int missingFeatures) {
		// Each category's score is divided by its own total weight; a zero or negative total
		// leaves that category unset.
		strengthsFactory2.start();

		float catTotalEx;

		for (int ci = 0; ci < categoryCount; ci++) {
			catTotalEx = weightDeltas[ci] + weightSum;
			float result = numerators[ci] + numeratorSum - offsets[ci] * catTotalEx;
			numerators[ci] = 0.0F;
			if (catTotalEx > 0) {
				strengthsFactory2.set(ci, result / catTotalEx);
			}
			// The deltas are cleared here, so in the history loop below the scale equals
			// weightSum.
			weightDeltas[ci] = 0.0F;
		}
		CategoryStrengths output = strengthsFactory2.finish();

		// now update the counts with any deferred predictions
		for (HistoryEntryB5 e = history; e != null; e = e.next) {
			float denominator = 0;
			for (int j = 0; j < categoryCount; ++j) {
				float scale = weightDeltas[j] + weightSum;
				// When weightSum is 0 the raw value is used, so no division by zero occurs.
				float d = scale == 0.0F ? e.strengths[j] : e.strengths[j] / scale;
				denominator += d * d;
			}
			e.count.addPrediction(denominator);
		}

		// Dropping the list stops entries from being credited again on a later build.
		history = null;

		// Query reset
		for (int i = 0; i < categoryCount; i++) {
			weightDeltas[i] = 0;
		}

		return output;
	}

	@Override
	public void serializeClassifier(VISerializeWriter ss) {
		// Writes the feature limit as the only attribute around the shared model body.
		ss.elementStart("XB5", new String[][] { { "featureLimit", "" + mFeatureLimit } });
		serializeNBClassifier(ss);
		ss.elementEnd("XB5");
	}
}
