/*
 * Narrows multi-category predictions to a two-class Pos/Neg view of one chosen category before
 * passing them to the inherited accept. A static block builds one Pos/Neg category set, freezes
 * it, and makes two shared immutable dense factories from it, one for probabilities and one for
 * plain strengths. accept checks the actual strengths, or the predicted ones when actual is null;
 * if their categories are not that Pos/Neg set, it rebuilds the prediction through
 * convertStrengths. convertStrengths gives Neg the complement of the Pos value for weight-like
 * types and its negation otherwise.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;

/**
 * Chief statistician that converts predictions into two-class (Pos/Neg)
 * predictions with respect to a single category.
 */
public class TwoClassChiefStatistician extends DefaultChiefStatistician implements Statistician {
  public static final String POS_NAME = "Pos";

  public static final String NEG_NAME = "Neg";

  public final static Categories CATEGORIES;

  public final static Category POS_CATEGORY;

  public final static Category NEG_CATEGORY;

  private static CategoryStrengthsFactory strengthsFactory;

  private static CategoryStrengthsFactory probabilityFactory;

  static {
    CATEGORIES = CategoryFactory.createCategories(false);
    POS_CATEGORY = CATEGORIES.createCategory(POS_NAME);
    NEG_CATEGORY = CATEGORIES.createCategory(NEG_NAME);
    // The set is frozen only after both Pos and Neg exist, and both factories are built from the
    // finished set.
    CATEGORIES.freezeCategories();
    strengthsFactory = CategoryFactory.createFactoryImmutableDense(CATEGORIES, CategoryType.STRENGTH);
    probabilityFactory =
          CategoryFactory.createFactoryImmutableDense(CATEGORIES, CategoryType.PROBABILITY);
  }

  private final Category category;

  public TwoClassChiefStatistician(Category category) {
    if (category == null)
      throw new NullPointerException("Category is null.");

    this.category = category;
    Categories categories = category.getCategories();
  }

  public Category getCategory() {
    return category;
  }

  public void accept(Prediction prediction) {
    if (prediction == null)
      throw new NullPointerException("Prediction is null.");
    ImmutableCategoryStrengths currentStrengths =
          (prediction.getActual() == null ? prediction.getPredicted() : prediction.getActual());

    // A prediction already in the Pos/Neg set passes through unchanged, so it is never converted
    // twice; one with null actual and predicted strengths also passes through.
    if (currentStrengths != null && !currentStrengths.getCategories().equals(CATEGORIES)) {
      // translate the strengths into two-class strengths for this category
      prediction =
            EvaluationFactory.createPrediction(convertStrengths(prediction.getActual(), category),
                  convertStrengths(prediction.getPredicted(), category),
                  prediction.getDocument());
    }
    super.accept(prediction);
  }

  /**
   * Example: a weight-typed input whose strength for the category is 0.8 gives Pos 0.8 and Neg
   * 0.2, while any other type with 0.8 gives Pos 0.8 and Neg -0.8; null input returns null.
   */
  static CategoryStrengths convertStrengths(CategoryStrengths css, Category category) {
    if (css == null) {
      return null;
    }

    CategoryStrengths ret;
    CategoryType type = css.getType();
    float posValue = css.getStrength(category);
    if (CategoryType.instanceOf(type, CategoryType.WEIGHT)) {
      float negValue = 1f - posValue;
      // The factory is static and shared, so locking it keeps other threads from interleaving
      // their calls between start and finish.
      synchronized (probabilityFactory) {
        probabilityFactory.start();
        probabilityFactory.set(POS_CATEGORY, posValue);
        probabilityFactory.set(NEG_CATEGORY, negValue);
        ret = probabilityFactory.finish();
      }
    } else {
      float negValue = -posValue;
      synchronized (strengthsFactory) {
        strengthsFactory.start();
        strengthsFactory.set(POS_CATEGORY, posValue);
        strengthsFactory.set(NEG_CATEGORY, negValue);
        ret = strengthsFactory.finish();
      }
    }
    return ret;
  }

  /** Returns the name of this Statistician. */
  public String getName() {
    return "TwoClassChiefStatistician for " + getCategory().getName();
  }

  /** Returns a description of this Statistician. */
  public String getDescription() {
    return "Filters predictions with respect to a certain class to give binary " + "output predictions.";
  }

  /** Returns a null object. */
  public Object getValue() {
    return null;
  }

  /*
   * returns the description of this Statistician along with what it contains.
   */
  public String toString() {
    StringBuffer trace = new StringBuffer();
    trace.append(getName()).append("\n");
    trace.append(super.toString());
    return trace.toString();
  }
}
