/*
 * Renames one category of a Ratings in place. transform checks that both names are set, that the
 * old name exists and that the new one does not, then renames the Category object and returns the
 * same Ratings it was given.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.util.TextCoreException;

public class RenameCategoryTransformer implements RatingsTransformer {

  /**
   * Both names stay null until the two-argument constructor or a setter sets them; transform
   * rejects a null name.
   */
  private String oldCatName = null;
  private String newCatName = null;

  public RenameCategoryTransformer() {
  }

  public RenameCategoryTransformer(String oldCatName, String newCatName) {
    this.oldCatName = oldCatName;
    this.newCatName = newCatName;
  }

  public void setOldCatName(String oldCatName) {
    this.oldCatName = oldCatName;
  }

  public String getOldCatName() {
    return oldCatName;
  }

  public void setNewCatName(String newCatName) {
    this.newCatName = newCatName;
  }

  public String getNewCatName() {
    return newCatName;
  }

  public Ratings transform(Ratings ratings) {
    if (ratings == null)
      throw new TextCoreException("No ratings object given.");
    if (oldCatName == null)
      throw new TextCoreException("No old category name set.");
    if (newCatName == null)
      throw new TextCoreException("No new category name set.");
    Categories cats = ratings.getCategories();
    Category cat = cats.getCategory(oldCatName);
    if (cat == null)
      throw new TextCoreException("Old category name does not exist.");
    if (cats.getCategory(newCatName) != null)
      throw new TextCoreException("New category name already exists.");

    // The Category object is renamed in place, so every holder of this Ratings sees the new name.
    cat.setName(newCatName);

    return ratings;
  }

}
