/*
 * Runs one set of checks against any AbstractCategoryStrengths implementation: setting,
 * incrementing and decrementing a single strength, rejecting out-of-range values and null
 * categories, freezing, and picking the largest category. setUp creates and freezes the categories
 * a, b and c before it asks the subclass for strengths, so getCategoryStrengths always receives a
 * frozen set. Every test acts on category a and takes its values from the subclass's tables, so
 * each subclass decides what counts as valid for its type.
 */
package com.alnora.textcore.category;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Shared tests for mutable strengths: valid values are stored, invalid values
 * and overflowing sums throw ValidityException, frozen strengths throw
 * ImmutableException. Subclasses supply the strengths and the value tables.
 */
public abstract class AbstractCategoryStrengthsTest extends TestCase {

	protected AbstractCategoryStrengths strengths;
	protected Categories categories;
	protected Category category;
	/**
	 * Taken from valid()[1], so valid() must return at least two values or setUp throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected float validStrength;

	public AbstractCategoryStrengthsTest(String name) {
		super(name);
	}

	public abstract CategoryStrengths getCategoryStrengths(Categories categories);

	/** Values the type accepts. */
	public abstract float[] valid();

	/** Values the type rejects. */
	public abstract float[] inValid();

	/** Rows of increments followed by their expected sum. */
	public abstract float[][] validIncr();

	/** Rows of increments whose running total leaves the valid range. */
	public abstract float[][] inValidIncr();

	/** Strengths for a, b and c. */
	public abstract float[] selectmax();

	protected void setUp() throws Exception {
		categories = CategoryFactory.createCategories(true);
		category = categories.createCategory("a");
		categories.createCategory("b");
		categories.createCategory("c");
		categories.freezeCategories();
		strengths = (AbstractCategoryStrengths) getCategoryStrengths(categories);
		validStrength = valid()[1];
	}

	protected void tearDown() {
		strengths = null;
		categories = null;
		category = null;
	}

	public void testValid() {
		float[] valid = valid();
		for (int i = 0; i < valid.length; i++) {
			strengths.setCategoryStrength(category, valid[i]);
			// Only category a is ever set, so the sum must equal its strength exactly.
			Assert.assertEquals(valid[i], strengths.getStrength(category), 0.0);
			Assert.assertEquals(valid[i], strengths.getSum(), 0.0);
		}
		float[] invalid = inValid();
		for (int i = 0; i < invalid.length; i++) {
			try {
				strengths.setCategoryStrength(category, invalid[i]);
				Assert.fail("Expected ValidityException:" + invalid[i]);
			} catch (CategoryStrengths.ValidityException e) {
			}
		}
		// Called after the rejected sets, so its checks see the state those failed calls left
		// behind.
		strengths.integrity();
	}

	public void testIncrement() {
		float[][] incs = validIncr();
		for (int i = 0; i < incs.length; i++) {
			// Reset to zero before each row so that the totals of earlier rows do not carry over.
			strengths.setCategoryStrength(category, 0);
			// The last element of a row is the expected total, not an increment: for a row {0.25,
			// 0.5, 0.75}, 0.25 and 0.5 are added and 0.75 is expected.
			int last = incs[i].length - 1;
			for (int j = 0; j < last; j++)
				strengths.increment(category, incs[i][j]);
			// A tolerance of 1e-5 because a float sum of several increments can round.
			Assert.assertEquals(incs[i][last], strengths.getStrength(category), 1e-5);
			Assert.assertEquals(incs[i][last], strengths.getSum(), 1e-5);
			strengths.integrity();
		}
	}

	public void testIncrementInvalid() {
		float[][] incs = inValidIncr();
		for (int i = 0; i < incs.length; i++) {
			strengths.setCategoryStrength(category, 0);
			try {
				// The row only has to leave the range at some step; the first ValidityException
				// ends the row, and the increments after it are skipped.
				for (int j = 0; j < incs[i].length; j++)
					strengths.increment(category, incs[i][j]);
				Assert.fail("Expected ValidityException");
			} catch (CategoryStrengths.ValidityException e) {
			}
		}
		try {
			strengths.increment(null, validStrength);
			Assert.fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}
	}

	public void testDecrementInvalid() {
		float[][] incs = inValidIncr();
		for (int i = 0; i < incs.length; i++) {
			strengths.setCategoryStrength(category, 0);
			try {
				for (int j = 0; j < incs[i].length; j++)
					strengths.decrement(category, -incs[i][j]);
				Assert.fail("Expected ValidityException");
			} catch (CategoryStrengths.ValidityException e) {
			}
		}
	}

	public void testDecrementPositiveInvalid() {
		try {
			strengths.decrementPositive(null, validStrength);
			Assert.fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}
	}

	public void testIsImmutable() {
		Assert.assertTrue(!strengths.isImmutable());
		strengths.setCategoryStrength(category, validStrength);
		strengths.freeze();
		Assert.assertTrue(strengths.isImmutable());
		Assert.assertEquals(validStrength, strengths.getStrength(category), 0.0);
	}

	public void testFreeze() {
		strengths.freeze();
		try {
			strengths.setStrength(category, validStrength);
			Assert.fail("Expected ImmutableException");
		} catch (CategoryStrengths.ImmutableException e) {
		}
		try {
			strengths.increment(category, validStrength);
			Assert.fail("Expected ImmutableException");
		} catch (CategoryStrengths.ImmutableException e) {
		}
	}

	public void testSelectMax() {
		float[] max = selectmax();
		// Sets by index, so the table's order must match the indices of a, b and c, and its values
		// must make b's the largest.
		for (int i = 0; i < max.length; i++)
			strengths.setStrength(i, max[i]);
		Assert.assertEquals(categories.getCategory("b"), CategoryFactory.aCategory(strengths));
	}
}
