/*
 * Checks that RemoveRatingsTransformer empties a Ratings of all its ratings while keeping its
 * categories, once for the probability fixture and once for the weighted fixture set up by
 * AbstractRatingsTransformerTest. The probability block also runs the transformer a second time on
 * its own empty result, which must not throw. suite() and main let the class run alone under the
 * JUnit 3 text runner.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.util.TextCoreException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RemoveRatingsTransformerTest extends AbstractRatingsTransformerTest {

  public RemoveRatingsTransformerTest(String name) {
    super(name);
  }

  /**
   * The ratings argument is not used; each call returns a new transformer built with no arguments.
   */
  public RatingsTransformer getRatingsTransformer(Ratings ratings) {
    return new RemoveRatingsTransformer();
  }

  public void testReduce() {
    {
      RatingsTransformer transformer = getRatingsTransformer(probabilityRatings);
      // Reducing must keep every category and drop every rating.
      Ratings result = transformer.transform(probabilityRatings);
      Assert.assertNotNull(result);
      Assert.assertTrue(result.getCategories().size() == probabilityRatings.getCategories().size());
      Assert.assertTrue(result.size() == 0);
      // Reducing an already empty Ratings must succeed, so any TextCoreException here fails the
      // test.
      try {
        transformer.transform(result);
      } catch (TextCoreException e) {
        Assert.fail("Failed to reduce already reduced ratings object.");
      }
    }
    {
      // weightedRatings gets the same checks.
      RatingsTransformer transformer = getRatingsTransformer(weightedRatings);
      Ratings result = transformer.transform(weightedRatings);
      Assert.assertNotNull(result);
      Assert.assertTrue(result.getCategories().size() == weightedRatings.getCategories().size());
      Assert.assertTrue(result.size() == 0);
    }
  }

  public static Test suite() {
    // The first call finds the class by name and stores it in testClass, and later calls reuse it.
    return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.rating.RemoveRatingsTransformerTest")) : testClass);
  }

  public static void main(String[] args) {
    TestRunner.run(suite());
  }
  static Class testClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turning the checked exception into an Error lets suite() compile without a throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
