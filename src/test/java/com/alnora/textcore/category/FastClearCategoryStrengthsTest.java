/*
 * Runs the same strength-store checks against FastClearCategoryStrengths built with the general
 * STRENGTH type, where negatives and zero are valid and only infinities and NaN are rejected.
 * getCategoryStrengthsPositive builds the same class with the POSITIVE type for the tiny-remainder
 * check. test1, test2 and test3 build 40 frozen categories and write them in ascending, descending
 * and scattered order. Each step checks the written values, zeros everywhere else, and
 * integrity().
 */
package com.alnora.textcore.category;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FastClearCategoryStrengthsTest
	extends AbstractCategoryStrengthsTest {
	/**
	 * Same scattered indices as the positive test; none is 0, so each written value (the index
	 * itself) differs from an unset 0.
	 */
	final static int[] strengthIndices =
		new int[] { 35, 17, 8, 24, 3, 1, 39, 7 };

	/**
	 * Every index from 0 to 39 that is not in strengthIndices; all of them must read 0 throughout
	 * test3.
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
	 * Filled by suite() on its first call and reused after that.
	 */
	static Class testClass;

	public FastClearCategoryStrengthsTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(
			testClass == null
				? testClass =
					classForName(
						"com.alnora.textcore.category.FastClearCategoryStrengthsTest")
				: testClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	public CategoryStrengths getCategoryStrengths(Categories c) {
		return new FastClearCategoryStrengths(c, CategoryType.STRENGTH);
	}

	public CategoryStrengths getCategoryStrengthsPositive(Categories c) {
		return new FastClearCategoryStrengths(c, CategoryType.POSITIVE);
	}

	public float[] valid() {
		return new float[] { -10, -1, -0.5f, 0, 0.5f, 1, 10 };
	}

	public float[] inValid() {
		return new float[] {
			Float.NEGATIVE_INFINITY,
			Float.POSITIVE_INFINITY,
			Float.NaN };
	}

	public float[][] validIncr() {
		// As before, the last entry is the sum of the rest: -1 + 0 + 1 + 1 = 1.
		return new float[][] {
			new float[] { -1, 0, 1, 1, 1 },
			new float[] { 0.1f, 0.1f, 0.1f, 0.3f }
		};
	}

	public float[][] inValidIncr() {
		// Both overflow directions appear because negatives are valid here: three steps of about
		// plus or minus 1.7E38 total about plus or minus 5.1E38, beyond plus or minus
		// Float.MAX_VALUE.
		return new float[][] {
			new float[] {
				1.7014117E38f,
				1.7014117E38f,
				1.7014117E38f },
			new float[] {
				-1.7014117E38f,
				-1.7014117E38f,
				-1.7014117E38f }
		};
	}

	public float[] selectmax() {
		return new float[] { 2, 3, 0 };
	}

	/**
	 * A tiny strength left after the large one is cleared keeps a POSITIVE set non-empty.
	 */
	public void testTinyRemainderNotEmpty() {
		// Uses the inherited categories, which must have at least two entries for index 1 to
		// exist.
		CategoryStrengths positive = getCategoryStrengthsPositive(categories);
		positive.setStrength(0, 1);
		positive.setStrength(1, 1e-10f);
		// Clearing index 0 leaves only the 1e-10 entry, which alone must keep the object non-empty
		// and make up the whole sum.
		positive.setStrength(0, 0);
		Assert.assertFalse(positive.isEmpty());
		Assert.assertEquals(1e-10f, positive.getSum(), 0.0);
	}

	public void test1() {
		// create categories of size 40
		Categories categories = CategoryFactory.createCategories(true);
		final int size = 40;
		for (int i = 0; i < size; ++i) {
			categories.createCategory(i + "");
		}
		categories.freezeCategories();
		FastClearCategoryStrengths csp =
			new FastClearCategoryStrengths(categories, CategoryType.STRENGTH);
		Assert.assertTrue(csp.isEmpty());
		for (int i = 0; i < size; ++i) {
			// Writing i + 1 keeps each written value nonzero, so index 0 gets 1 and can be told
			// apart from unset entries.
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
		FastClearCategoryStrengths csp =
			new FastClearCategoryStrengths(categories, CategoryType.STRENGTH);
		// Writes from index 39 downward, so at each step the written block is i to 39 and
		// everything below i must still read 0.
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
		FastClearCategoryStrengths csp =
			new FastClearCategoryStrengths(categories, CategoryType.STRENGTH);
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
		// 18 belongs to remainingIndices, so this final write fills a slot that stayed 0 through
		// the loop.
		csp.setStrength(18, 18);
		csp.integrity();
	}

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so that suite() declares
	 * no checked exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
} // end of FastClearCategoryStrengthsTest.java
