/*
 * Converts single-label ratings to multilabel. Input that is already multilabel is returned as it
 * is; otherwise a multilabel Categories with the same names is built and frozen, and convertRating
 * builds one new Rating per input rating, with its strengths re-keyed to the new categories as
 * WEIGHT values, collected in a new Ratings.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.util.TextCoreException;

import java.util.Iterator;

public class SingleToMultiTransformer implements RatingsTransformer {

  public Ratings transform(Ratings ratings) {
    if (ratings == null)
      throw new TextCoreException("No ratings object given.");
    Categories cats = ratings.getCategories();
    // do nothing if categories are already multilabel
    if (cats.isMultilabel())
      return ratings;
    Categories newCats = CategoryFactory.createCategories(true);
    Categories.Iterator iter = cats.iterator();
    while (iter.hasNext()) {
      newCats.createCategory(iter.nextCategory().getName());
    }
    newCats.freezeCategories();

    Ratings newRatings = RatingFactory.createRatings(newCats);
    // One immutable-strengths factory is shared across all ratings; convertRating brackets each
    // use with start and finish.
    CategoryStrengthsFactory factory = CategoryFactory.createFactoryImmutable(newCats, CategoryType.WEIGHT);
    Iterator iterator = ratings.iterator();
    while (iterator.hasNext()) {
      Rating rating = (Rating) iterator.next();
      rating = convertRating(rating, factory, newCats);
      newRatings.add(rating);
    }

    return newRatings;
  }

  private Rating convertRating(Rating rating, CategoryStrengthsFactory factory, Categories newCats) {
    if (rating == null || factory == null)
      throw new NullPointerException("null parameter given.");

    CategoryStrengths strengths = null;
    {

      ImmutableCategoryStrengths orig = rating.getCategoryStrengths();
      // A rating without strengths also has none in its copy.
      if (orig == null) {
        strengths = null;
      }
      else {
        factory.start();
        CategoryLoop loop = orig.getLoop();
        while (loop.next()) {
          String name = loop.getCategory().getName();
          float value = loop.getStrength();
          // Strengths are looked up by name because the old Category objects belong to the old
          // Categories, not to newCats.
          factory.set(newCats.getCategory(name), value);
        }
        loop.close();
        strengths = factory.finish();
      }
    }

    Rating result = RatingFactory.createRating(rating.getDocument(),
            rating.getDate(), strengths);
    return result;
  }


}
