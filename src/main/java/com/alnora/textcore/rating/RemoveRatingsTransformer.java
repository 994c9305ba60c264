/*
 * Builds a new, empty Ratings over a fresh copy of the input's category names, keeping its
 * multilabel flag and dropping every rating; the input's categories are only read.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.util.TextCoreException;

public class RemoveRatingsTransformer implements RatingsTransformer {

  public Ratings transform(Ratings ratings) {
    if (ratings == null)
      throw new TextCoreException("No ratings object given.");

    Categories cats = ratings.getCategories();

    {
      // A separate Categories is built rather than reusing cats, so freezing it below does not
      // touch the input's categories.
      Categories newCats = CategoryFactory.createCategories(cats.isMultilabel());
      Categories.Iterator iter = cats.iterator();
      while (iter.hasNext()) {
        newCats.createCategory(iter.nextCategory().getName());
      }
      cats = newCats;
    }
    cats.freezeCategories();
    return RatingFactory.createRatings(cats);
  }

}
