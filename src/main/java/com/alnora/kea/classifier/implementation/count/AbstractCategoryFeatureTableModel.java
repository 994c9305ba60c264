/*
 * Shows a classifier's feature counts as rows that focus on one category at a time, starting with
 * the category at index 0. setCategory switches the focus, but only to a category from the same
 * Categories object, compared by identity. update re-sorts the rows with the comparator, and
 * integrity checks that the current category still belongs to that same set.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.util.integrity.IntegrityException;

import java.util.Comparator;
import java.util.Map;

abstract class AbstractCategoryFeatureTableModel
								extends AbstractFeatureTableModel
								implements CategoryFeatureTableModel {

	AbstractCategoryFeatureTableModel(AbstractCountsClassifier classifier) {
		super(classifier);
		categories = classifier.getCategories();
		currentCategory = categories.getCategoryAtIndex(0);
	}

	public void update() {
		sortRows(comparator);
	}


	public void setCategory(Category category) {
		// Compared by identity, not equality: a category from a different but equal-looking
		// Categories object is rejected.
		if (category.getCategories() != categories) throw new KeaException();
		currentCategory = category;
	}

	public Category getCategory() {
		return currentCategory;
	}

	public void integrity() {
		super.integrity();

		if (categories == null) throw new IntegrityException();
		if (currentCategory == null) throw new IntegrityException();
		if (currentCategory.getCategories() != categories)
													throw new IntegrityException();
	}

	protected final Categories categories;

	protected Category currentCategory;

	/**
	 * Orders rows by the cell value in column sortIndex, largest first, because b is compared to
	 * a. Equal cell values fall back to the entry keys, also in reverse order, so equal scores
	 * still sort in a fixed order.
	 */
	protected Comparator comparator = new Comparator() {
		public int compare(Object a0, Object b0) {
			if (a0 == b0) return 0;
			final Map.Entry aEntry = (Map.Entry) a0;
			final Map.Entry bEntry = (Map.Entry) b0;
			final Comparable aCV = (Comparable) cellValue(aEntry,
																	sortIndex);
			final Comparable bCV = (Comparable) cellValue(bEntry,
								sortIndex);
			final int answer = bCV.compareTo(aCV);
			if (answer != 0) return answer;
			final Comparable a = (Comparable) aEntry.getKey();
			final Comparable b = (Comparable) bEntry.getKey();
			return b.compareTo(a);
		}
	};
}
