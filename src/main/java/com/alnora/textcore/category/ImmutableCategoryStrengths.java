package com.alnora.textcore.category;

import java.io.Serializable;

/**
 * Implementations must be serializable along with their Categories.
 */
public interface ImmutableCategoryStrengths extends Serializable {
    float getSum();
    // Categories associated with
    Categories getCategories();
    // strength type
    public CategoryType getType();
    // strength of a category, given by category or by index
    float getStrength(Category category);
    float getStrength(int index);
    CategoryLoop getLoop();
    CategoryStrengths getCategorySelector();
    // checks valid acc. to type
    String checkValid(float strength);

}
