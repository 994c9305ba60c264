package com.alnora.kea.classifier.implementation.basic.bseries;

import java.io.Serializable;

// Deferred per-document values of a PrunedB4Classifier update, linked into a list.
class HistoryEntryB4 implements Serializable {
	/**
	 * Entries are prepended, so the list runs newest first. buildStrengths adds each entry's
	 * squared sum to count.
	 */
	final float[] strengths;
	final AbstractCategoriesClassifier.PrunedCount count;
	final HistoryEntryB4 next;

	HistoryEntryB4(PrunedB4Classifier c, float[] strengths, AbstractCategoriesClassifier.PrunedCount count,
			HistoryEntryB4 next) {
		this.strengths = strengths;
		this.count = count;
		this.next = next;
	}
}
