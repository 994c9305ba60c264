/*
 * Checks FastClearCategoryStrengthsPositive, using the strengths and category fields that
 * AbstractCategoryStrengthsTest provides. test1, test2 and test3 build 40 frozen categories and
 * write strengths in ascending, descending and scattered index order. After every write they check
 * that each written index reads back its value, each unwritten one reads 0, and integrity() holds.
 * The other tests pass invalid values, overflowing increment runs and null categories to
 * increment, decrement and decrementPositive, and expect ValidityException or NullPointerException
 * while the object stays mutable.
 */
package com.alnora.textcore.category;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FastClearCategoryStrengthsPositiveTest extends AbstractCategoryStrengthsTest {
	/**
	 * Scattered, out-of-order indices within the 40 categories. None is 0, so each value set in
	 * test3 (the index itself) is nonzero and differs from an unset one.
	 */
	final static int[] strengthIndices =
		new int[] { 35, 17, 8, 24, 3, 1, 39, 7 };

	/**
	 * Indices that test3 never sets, so each must read zero after every step.
	 */
	final static int[] remainingIndices =
		new int[] {
			0,
			4,
			5,
			6,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			18,
			19,
			20,
			21,
			22,
			23,
			25,
			26,
			27,
			28,
			29,
			30,
			31,
			32,
			33,
			34,
			36,
			37,
			38 };

	/**
	 * Filled by suite() on its first call, so later calls reuse the loaded class instead of
	 * looking it up again.
	 */
	static Class testClass;

	public FastClearCategoryStrengthsPositiveTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(
			testClass == null
				? testClass =
					classForName(
						"com.alnora.textcore.category.FastClearCategoryStrengthsPositiveTest")
				: testClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Return the strengths object to use for testing.
	 * NOTE: we override AbstractCategoryStrengthsTest in a
	 * less general test
	 */
	public CategoryStrengths getCategoryStrengths(Categories c) {
		return new FastClearCategoryStrengthsPositive(c);
	}

	public float[] valid() {
		// Zero and values above 1 are accepted for this positive type; the invalid ones are only
		// negatives, infinities and NaN.
		return new float[] { 0.5f, 1, 0, 10 };
	}

	public float[] inValid() {
		return new float[] {
			-10,
			-1,
			-0.5f,
			Float.NEGATIVE_INFINITY,
			Float.POSITIVE_INFINITY,
			Float.NaN };
	}

	public float[][] validIncr() {
		// The last entry of each row equals the sum of the ones before it: 0 + 1 + 1 = 2, and 0.1
		// added three times gives about 0.3.
		return new float[][] {
			new float[] { 0, 1, 1, 2 },
			new float[] { 0.1f, 0.1f, 0.1f, 0.3f }
		};
	}

	public float[][] inValidIncr() {
		// Three steps of about 1.7E38 add up to about 5.1E38, past Float.MAX_VALUE (about 3.4E38),
		// so the run cannot finish without overflowing.
		return new float[][] {
			new float[] {
				1.7014117E38f,
				1.7014117E38f,
				1.7014117E38f }
		};
	}

	public float[] selectmax() {
		return new float[] { 2, 3, 0 };
	}

	public void test1() {
		// create categories of size 40
		Categories categories = CategoryFactory.createCategories(true);
		final int size = 40;
		for (int i = 0; i < size; ++i) {
			categories.createCategory(i + "");
		}
		categories.freezeCategories();

		FastClearCategoryStrengthsPositive csp =
			new FastClearCategoryStrengthsPositive(categories);

		// A fresh object with 40 categories starts empty; after the first write of 1 it must stay
		// non-empty at every later step.
		Assert.assertTrue(csp.isEmpty());
		for (int i = 0; i < size; ++i) {
			// Writes i + 1 rather than i, so every written value is nonzero and can be told apart
			// from an unset 0; at i = 0, category 0 gets 1.
			csp.setStrength(i, i + 1);
			Assert.assertTrue(!csp.isEmpty());
			for (int j = 0; j <= i; ++j)
				Assert.assertEquals(j + 1, csp.getStrength(j), 0.0);

			for (int j = i + 1; j < size; ++j)
				Assert.assertEquals(0, csp.getStrength(j), 0.0);
			csp.integrity();
		}
	}

	public void test2() {
		// create categories of size 40
		Categories categories = CategoryFactory.createCategories(true);
		final int size = 40;
		for (int i = 0; i < size; ++i) {
			categories.createCategory(i + "");
		}
		categories.freezeCategories();

		FastClearCategoryStrengthsPositive csp =
			new FastClearCategoryStrengthsPositive(categories);
		// Fills from index 39 down to 0, so each write lands below all earlier ones; after index
		// 10 is written, indices 10 to 39 hold 11 to 40 and indices 0 to 9 still read 0.
		for (int i = size - 1; i >= 0; --i) {
			csp.setStrength(i, i + 1);
			for (int j = i; j < size; ++j)
				Assert.assertEquals(j + 1, csp.getStrength(j), 0.0);
			for (int j = 0; j < i; ++j)
				Assert.assertEquals(0, csp.getStrength(j), 0.0);
			csp.integrity();
		}
	}

	public void test3() {
		// create categories of size 40
		Categories categories = CategoryFactory.createCategories(true);
		final int size = 40;
		for (int i = 0; i < size; ++i) {
			categories.createCategory(i + "");
		}
		categories.freezeCategories();

		FastClearCategoryStrengthsPositive csp =
			new FastClearCategoryStrengthsPositive(categories);
		for (int i = 0; i < strengthIndices.length; ++i) {
			final int category = strengthIndices[i];
			csp.setStrength(category, (float) category);

			for (int j = 0; j <= i; ++j) {
				final int idx1 = strengthIndices[j];
				Assert.assertEquals((float) idx1, csp.getStrength(idx1), 0.0);
			}

			for (int j = i + 1; j < strengthIndices.length; ++j) {
				final int idx1 = strengthIndices[j];
				Assert.assertEquals(0, csp.getStrength(idx1), 0.0);
			}

			for (int j = 0; j < remainingIndices.length; ++j) {
				final int idx2 = remainingIndices[j];
				Assert.assertEquals(0, csp.getStrength(idx2), 0.0);
			}

			csp.integrity();
		}
		// 18 is in remainingIndices, so this last write fills a slot that stayed 0 through the
		// whole loop, and integrity is checked once more afterwards.
		csp.setStrength(18, 18);
		csp.integrity();
	}

	public void testIsImmutable() {
		// The object stays mutable both before and after a strength is set, and freeze() itself
		// must throw UnsupportedOperationException.
		Assert.assertTrue(!strengths.isImmutable());
		strengths.setCategoryStrength(category, 1.0f);
		Assert.assertTrue(!strengths.isImmutable());
		try {
			strengths.freeze();
			Assert.fail("unspported operation exception expected");
		} catch (UnsupportedOperationException ex) {
		}
	}

	public void testDecrementPositiveInvalid() {
		float[] delta = inValid();
		for (int i = 0; i < delta.length; ++i) {
			// Of the inValid() entries, only POSITIVE_INFINITY is above zero (NaN fails the
			// comparison), so decrementPositive is called once, with NEGATIVE_INFINITY.
			if (delta[i] > 0) {
				try {
					strengths.decrementPositive(category, -delta[i]);
					Assert.fail(
						"Expected ValidityException:"
							+ (-delta[i])
							+ ":"
							+ strengths.getClass().getName());
				} catch (CategoryStrengths.ValidityException e) {
					;
				}
				strengths.integrity();
			}
		}

		try {
			strengths.decrementPositive(null, -validStrength);
			Assert.fail("Expected NullPointerException");
		} catch (NullPointerException e) {
			;
		}

		Assert.assertTrue(!strengths.isImmutable());
	}

	public void testDecrementInvalid() {
		float[] delta = inValid();
		for (int i = 0; i < delta.length; ++i) {
			try {
				// Negating the entries passes 10, 1, 0.5, positive infinity, negative infinity and
				// NaN in turn, and each must be rejected with ValidityException.
				strengths.decrement(category, -delta[i]);
				Assert.fail(
					"Expected ValidityException:"
						+ (-delta[i])
						+ ":"
						+ strengths.getClass().getName());
			} catch (CategoryStrengths.ValidityException e) {
				;
			}
			strengths.integrity();
		}

		float[][] deltas = inValidIncr();
		for (int i = 0; i < deltas.length; ++i) {
			// Resets the target to 0 so that each overflow row starts from the same value.
			strengths.setCategoryStrength(category, 0);
			try {
				for (int j = 0; j < deltas[i].length; ++j)
					strengths.decrement(category, -deltas[i][j]);
				float sum = 0;
				for (int j = 0; j < deltas[i].length; ++j) {
					sum += -deltas[i][j];
					System.err.println(
						-deltas[i][j] + " : " + (-sum));
				}
				Assert.fail("Expected ValidityException");
			} catch (CategoryStrengths.ValidityException e) {
				;
			}
		}

		try {
			strengths.decrement(null, -validStrength);
			Assert.fail("Expected NullPointerException");
		} catch (NullPointerException e) {
			;
		}

		Assert.assertTrue(!strengths.isImmutable());
		strengths.integrity();
	}

	public void testFreeze() {
	}

	public void testSetStrengthFreeze() {
	}

	public void testIncrementInvalid() {
		float[] inc = inValid();
		for (int i = 0; i < inc.length; ++i) {
			try {
				// Every inValid() entry, the negative ones included, must be refused by increment.
				strengths.increment(category, inc[i]);
				Assert.fail("Expected ValidityException");
			} catch (CategoryStrengths.ValidityException ex) {
			}
		}

		float[][] incs = inValidIncr();
		for (int i = 0; i < incs.length; ++i) {
			strengths.setCategoryStrength(category, 0);
			try {
				for (int j = 0; j < incs[i].length; ++j)
					strengths.increment(category, incs[i][j]);
				float sum = 0;
				for (int j = 0; j < incs[i].length; ++j) {
					sum += incs[i][j];
					System.err.println(incs[i][j] + " : " + sum);
				}
				Assert.fail("Expected ValidityException");
			} catch (CategoryStrengths.ValidityException ex) {
			}
		}

		try {
			// A null category must throw NullPointerException rather than ValidityException.
			strengths.increment(null, validStrength);
			Assert.fail("Expected NullPointerException");
		} catch (NullPointerException ex) {
		}

		Assert.assertTrue(!strengths.isImmutable());
		strengths.integrity();
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so suite() needs
	 * no throws clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

} // end of FastClearCategoryStrengthsPositiveTest.java
