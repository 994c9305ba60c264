/*
 * Provides strength lookups that check their argument before reading it. Both getStrength
 * overloads hand off to strengthAt, but only after the key is known to belong to this instance's
 * own category set.
 */
package com.alnora.textcore.category;

abstract class AbstractIndexCategoryStrengths extends AbstractMutableStrengths {

	public static final long serialVersionUID = -1999149007135811897L;

	public AbstractIndexCategoryStrengths(
		Categories categories,
		CategoryType validator) {
		super(categories, validator);
	}

	@Override
	public float getStrength(Category category) {
		if (category == null) {
			throw new NullPointerException();

		}
		// This is an identity comparison. A category with a valid index taken from a different
		// Categories instance is rejected rather than read at that index.
		if (getCategories() != category.getCategories()) {
			throw new IllegalArgumentException(
				"Key belongs to wrong set of categories");

		}
		return strengthAt(category.getIndex());
	}

	@Override
	public float getStrength(int index) {
		if (index < 0 || index >= this.categories.size()) {
			throw new IndexOutOfBoundsException("index out of range:" + index
				+ ":" + this.categories);

		}
		return strengthAt(index);
	}

}
