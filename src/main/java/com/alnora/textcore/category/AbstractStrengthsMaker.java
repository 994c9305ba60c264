/*
 * Shared base for strength makers: each subclass's reset sets strengths, store writes one category
 * value into it through validation, and build returns that same object.
 */
package com.alnora.textcore.category;

abstract class AbstractStrengthsMaker extends CategoryFactory$Maker
{
    AbstractCategoryStrengths strengths;

    AbstractStrengthsMaker(Categories categories, CategoryType type)
    {
        super(categories,type);
    }

    protected void store(int categoryId, float strength)
    {
        strengths.validateAndSetStrength(categoryId,strength);
    }

    protected CategoryStrengths build()
    {
        return strengths;
    }
}
