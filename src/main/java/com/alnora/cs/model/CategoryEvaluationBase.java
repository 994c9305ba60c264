package com.alnora.cs.model;

import com.alnora.textcore.category.Category;

/**
 * Base class for evaluation data of a single category.
 * 
 * 
 */
abstract class CategoryEvaluationBase implements CategoryEvaluationData {
  
  /**
   * Switches on a debug dump of document strengths. Static, so a single flag is shared by all
   * instances and subclasses.
   */
  static boolean dumpStrengths = false;
  
  /**
   * The category which provides the data.
   */
  protected final Category category;
  
  /**
   * Creates a new instance of {@link CategoryEvaluationBase}.
   * 
   * @param category
   *                the category for which this instance provides data.
   * @throws NullPointerException
   *                 if the given category is null.
   */
  CategoryEvaluationBase(Category category) {
    // Rejecting null here lets subclasses use category without further checks.
    if (category == null) {
      throw new NullPointerException();
    }
    this.category = category;
  }
}
