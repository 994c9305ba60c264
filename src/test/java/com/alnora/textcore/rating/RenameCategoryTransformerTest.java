/*
 * Tests RenameCategoryTransformer on both fixtures: renaming cat0 to "new category" must keep the
 * category and rating counts, leave the old name absent and the new one present, and a second
 * rename of the result must throw TextCoreException.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.util.TextCoreException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RenameCategoryTransformerTest extends AbstractRatingsTransformerTest {

  private static String oldCategoryName = "cat0";
  /**
   * The new name contains a space, which the rename takes as it is.
   */
  private static String newCategoryName = "new category";

  public RenameCategoryTransformerTest(String name) {
    super(name);
  }

  public RatingsTransformer getRatingsTransformer(Ratings ratings) {
    // The ratings argument is unused; the names are fixed static strings.
    return new RenameCategoryTransformer(oldCategoryName, newCategoryName);
  }

  public void testRename() {
    {
      RatingsTransformer transformer = getRatingsTransformer(weightedRatings);
      // Rename returns the same object it is given, so "cat0" is also gone from weightedRatings after
      // this call.
      Ratings result = transformer.transform(weightedRatings);
      Assert.assertNotNull(result);
      // Unlike removal, a rename keeps the category count unchanged.
      Assert.assertTrue(result.getCategories().size() == weightedRatings.getCategories().size());
      Assert.assertNull(result.getCategories().getCategory(oldCategoryName));
      Assert.assertNotNull(result.getCategories().getCategory(newCategoryName));
      Assert.assertTrue(result.size() == weightedRatings.size());
      try {
        // The second call fails on the old-name check, because cat0 no longer exists; the check
        // for the new name is never reached.
        transformer.transform(result);
        Assert.fail("Renamed non existent category name.");
      } catch (TextCoreException e) {
        // ignore
      }
    }
    {
      // probabilityRatings gets the same checks.
      RatingsTransformer transformer = getRatingsTransformer(probabilityRatings);
      Ratings result = transformer.transform(probabilityRatings);
      Assert.assertNotNull(result);
      Assert.assertTrue(result.getCategories().size() == probabilityRatings.getCategories().size());
      Assert.assertNull(result.getCategories().getCategory(oldCategoryName));
      Assert.assertNotNull(result.getCategories().getCategory(newCategoryName));
      Assert.assertTrue(result.size() == probabilityRatings.size());
      try {
        transformer.transform(result);
        Assert.fail("Renamed non existent category name.");
      } catch (TextCoreException e) {
        // ignore
      }
    }
  }

  public static Test suite() {
    // Loads the class by name on first use and reuses the cached Class afterwards.
    return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.rating.RenameCategoryTransformerTest")) : testClass);
  }

  public static void main(String[] args) {
    TestRunner.run(suite());
  }
  static Class testClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class is rethrown as NoClassDefFoundError carrying the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
