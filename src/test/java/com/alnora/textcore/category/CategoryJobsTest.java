/*
 * Drives the category layer through CategoryFactory. It builds immutable strengths with a factory
 * and adds them into mutable ones. It checks what the factory returns when only one strength is
 * left non-zero, and how CategoryUtils turns a directory under a base into a category name.
 */
package com.alnora.textcore.category;

import java.io.File;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Builds a multilabel category set, freezes it and reads strengths back
 * through CategoryFactory; names categories after nested directories.
 */
public class CategoryJobsTest extends TestCase {

	public CategoryJobsTest(String name) {
		super(name);
	}

	public void testMultilabelStrengths() {
		Categories categories = CategoryFactory.createCategories(true);
		Category sport = categories.createCategory("sport");
		Category news = categories.createCategory("news");
		categories.freezeCategories();
		Assert.assertTrue(categories.isMultilabel());

		// A build runs start, then set for each strength, then finish, which returns the result.
		CategoryStrengthsFactory factory = CategoryFactory.createFactoryImmutable(categories);
		factory.start();
		factory.set(sport, 0.5f);
		factory.set(news, 1f);
		CategoryStrengths immutable = factory.finish();
		Assert.assertTrue(immutable.isImmutable());
		Assert.assertEquals(CategoryType.WEIGHT, immutable.getType());
		Assert.assertEquals(0.5f, immutable.getStrength(sport), 0.0);
		Assert.assertEquals(1f, immutable.getStrength(news.getIndex()), 0.0);
		// The sum is 0.5 for sport plus 1 for news.
		Assert.assertEquals(1.5f, immutable.getSum(), 0.0);

		// two categories: the binary strengths
		CategoryStrengths mutable = CategoryFactory.createCategoryStrengths(categories, CategoryType.WEIGHT);
		// Adds every strength of the immutable set, then 0.25 to sport: 0.5 + 0.25 gives 0.75 for
		// sport, and 1.75 in all.
		mutable.increment(immutable);
		mutable.increment(sport, 0.25f);
		Assert.assertEquals(0.75f, mutable.getStrength(sport), 0.0);
		Assert.assertEquals(1.75f, mutable.getSum(), 0.0);
		// news at 1 outweighs sport at 0.75, so news is the category picked.
		Assert.assertSame(news, CategoryFactory.aCategory(mutable));
		mutable.freeze();
		try {
			mutable.setStrength(news, 0);
			Assert.fail("Expected ImmutableException");
		} catch (CategoryStrengths.ImmutableException e) {
		}
	}

	/**
	 * A strength set and then zeroed again at the lowest index is dropped.
	 */
	public void testZeroedLowestIndexDropped() {
		Categories categories = CategoryFactory.createCategories(true);
		for (int i = 0; i < 10; i++)
			categories.createCategory("" + i);
		categories.freezeCategories();
		CategoryStrengthsFactory factory = CategoryFactory.createFactoryImmutable(categories);
		factory.start();
		factory.set(0, 1);
		factory.set(5, 1);
		factory.set(0, 0);
		// After index 0 is set back to 0, only index 5 is non-zero; assertSame requires finish to
		// return that Category object itself.
		Assert.assertSame(categories.getCategoryAtIndex(5), factory.finish());
	}

	/**
	 * A nested directory gives a nested category name.
	 */
	public void testDirToCategoryName() throws Exception {
		// Only the unique name is kept; the file is deleted, and mkdirs then creates the base
		// together with a and b beneath it.
		File base = File.createTempFile("cats", "");
		base.delete();
		File dir = new File(new File(base, "a"), "b");
		dir.mkdirs();
		try {
			Assert.assertEquals("a/b", CategoryUtils.dirToCategoryName(base, dir));
		} finally {
			// Deleted innermost first, because each delete removes only an empty directory.
			dir.delete();
			dir.getParentFile().delete();
			base.delete();
		}
	}
}
