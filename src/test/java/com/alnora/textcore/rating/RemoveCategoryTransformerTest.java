/*
 * Tests RemoveCategoryTransformer on the weightedRatings and probabilityRatings fixtures of
 * AbstractRatingsTransformerTest. testRemove checks that removing cat0 drops exactly one category,
 * keeps the rating count, and that a second removal from the result throws TextCoreException.
 * testRemove2 adds category abc with AddCategoryTransformer, gives a new document a strength of 1
 * for abc only, removes abc again and checks what remains of that rating's strengths.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.util.TextCoreException;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RemoveCategoryTransformerTest extends AbstractRatingsTransformerTest {

  private static String categoryName = "cat0";

  public RemoveCategoryTransformerTest(String name) {
    super(name);
  }

  /**
   * The ratings argument is ignored; each call returns a new transformer for cat0.
   */
  public RatingsTransformer getRatingsTransformer(Ratings ratings) {
    return new RemoveCategoryTransformer(categoryName);
  }

  public void testRemove() {
    {
      RatingsTransformer transformer = getRatingsTransformer(weightedRatings);
      Ratings result = transformer.transform(weightedRatings);
      Assert.assertNotNull(result);
      Assert.assertTrue(result.getCategories().size() == weightedRatings.getCategories().size() - 1);
      Assert.assertNull(result.getCategories().getCategory(categoryName));
      Assert.assertTrue(result.size() == weightedRatings.size());
      try {
        // Applying the same transformer to its own result must fail, since cat0 is already gone.
        transformer.transform(result);
        Assert.fail("Removed non existent category name.");
      } catch (TextCoreException e) {
        // ignore
      }
    }
    {
      RatingsTransformer transformer = getRatingsTransformer(probabilityRatings);
      Ratings result = transformer.transform(probabilityRatings);
      Assert.assertNotNull(result);
      Assert.assertTrue(result.getCategories().size() == probabilityRatings.getCategories().size() - 1);
      Assert.assertNull(result.getCategories().getCategory(categoryName));
      Assert.assertTrue(result.size() == probabilityRatings.size());
      try {
        transformer.transform(result);
        Assert.fail("Removed non existent category name.");
      } catch (TextCoreException e) {
        // ignore
      }
    }
  }

  public void testRemove2() {
    try {
      Ratings result;
      Rating rating;
      Document doc;
      Categories cats;
      CategoryStrengthsFactory factory;
      CategoryType type;

      {
        result = new AddCategoryTransformer("abc").transform(weightedRatings);
        // Adding abc to a fixture must give four categories, and removing it later must bring the
        // count back to three.
        Assert.assertEquals(4 , result.getCategories().size());

        Assert.assertNotNull(result.getCategories().getCategory("abc"));

        // add strength to doc
        if (result.isMultilabel())
          type = CategoryType.WEIGHT;
        else
          type = CategoryType.PROBABILITY;
        cats = result.getCategories();
        // The factory type follows the label mode chosen above: WEIGHT for multilabel, PROBABILITY
        // otherwise.
        factory = CategoryFactory.createFactoryImmutable(cats, type);
        doc = DocumentFactory.getDocument(new URL("file:/docABC"));
        // The rating is created with no date and no strengths; its strengths are set afterwards
        // from the factory.
        rating = RatingFactory.createRating(doc,null,null);
        factory.start();
        factory.set(cats.getCategory("abc"), 1f);
        rating.setCategoryStrengths(factory.finish());
        result.add(rating);

        // Confirms the strengths are attached before removal, so the later assertion measures only
        // the transformer's effect.
        Assert.assertNotNull(((Rating) result.getRatings(doc).iterator().next()).getCategoryStrengths());

        result = new RemoveCategoryTransformer("abc").transform(result);
        Assert.assertEquals(3 , result.getCategories().size());

        Assert.assertNull(result.getCategories().getCategory("abc"));

        // The weighted case expects the rating to keep a non-null strengths object even though its
        // only strength was for abc.
        Assert.assertNotNull(((Rating) result.getRatings(doc).iterator().next()).getCategoryStrengths());
      }

      {
        result = new AddCategoryTransformer("abc").transform(probabilityRatings);
        Assert.assertEquals(4 , result.getCategories().size());

        Assert.assertNotNull(result.getCategories().getCategory("abc"));

        // add strength to doc
        if (result.isMultilabel())
          type = CategoryType.WEIGHT;
        else
          type = CategoryType.PROBABILITY;
        cats = result.getCategories();
        factory = CategoryFactory.createFactoryImmutable(cats, type);
        doc = DocumentFactory.getDocument(new URL("file:/docABC"));
        rating = RatingFactory.createRating(doc,null,null);
        factory.start();
        factory.set(cats.getCategory("abc"), 1f);
        rating.setCategoryStrengths(factory.finish());
        result.add(rating);

        Assert.assertNotNull(((Rating) result.getRatings(doc).iterator().next()).getCategoryStrengths());

        result = new RemoveCategoryTransformer("abc").transform(result);
        Assert.assertEquals(3 , result.getCategories().size());

        Assert.assertNull(result.getCategories().getCategory("abc"));

        // The probability case expects the opposite: with abc gone, the rating's strengths become
        // null.
        Assert.assertNull(((Rating) result.getRatings(doc).iterator().next()).getCategoryStrengths());
      }
    }
    catch (Exception e) {
      // Any exception, including a malformed URL, fails the test with its message.
      Assert.fail(e.getMessage());
    }
  }

  public static Test suite() {
    // The test class is loaded by name once and cached in testClass.
    return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.rating.RemoveCategoryTransformerTest")) : testClass);
  }

  public static void main(String[] args) {
    TestRunner.run(suite());
  }
  static Class testClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing test class surfaces as NoClassDefFoundError.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
