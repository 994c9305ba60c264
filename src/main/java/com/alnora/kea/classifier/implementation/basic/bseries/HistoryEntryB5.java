package com.alnora.kea.classifier.implementation.basic.bseries;

import java.io.Serializable;

// Deferred per-document values of a PrunedB5Classifier update, linked into a list.
class HistoryEntryB5 implements Serializable {
	/**
	 * Entries are prepended, so the list runs newest first. buildStrengths adds each entry's
	 * squared sum to count.
	 */
	final float[] strengths;
	final AbstractCategoriesClassifier.PrunedCount count;
	final HistoryEntryB5 next;

	HistoryEntryB5(PrunedB5Classifier c, float[] strengths, AbstractCategoriesClassifier.PrunedCount count,
			HistoryEntryB5 next) {
		this.strengths = strengths;
		this.count = count;
		this.next = next;
	}
}
