/*
 * General loop that reads any CategoryStrengths through getStrength(index), stepping upward and
 * skipping zero entries. close throws unless the loop is exhausted, then returns it to the
 * DefaultCategories cache under AbstractCategoryStrengths.loopCacheKey for reuse after attach.
 */
package com.alnora.textcore.category;

public final class BaseCategoryLoop extends AbstractCategoryLoop {
	protected CategoryStrengths strengths;

	public BaseCategoryLoop(DefaultCategories categories) {
		super(categories);
	}

	void reset() {
		super.reset();
	}

	void attach(CategoryStrengths strengths) {
		reset();
		this.strengths = strengths;
	}

	public boolean next() {
		do {
			if (++index >= size)
				return false;
		} while (strengths.getStrength(index) == 0);
		return true;
	}

	public float getStrength() {
		if (index < size)
			return strengths.getStrength(index);
		else
			throw new CategoryLoop.LoopException();
	}

	public void close() {
		if (next()) {
			throw new CategoryLoop.LoopException("loop not exhausted when closed");
		} else {
			categories.putLoop(AbstractCategoryStrengths.loopCacheKey, this);
			return;
		}
	}
}
