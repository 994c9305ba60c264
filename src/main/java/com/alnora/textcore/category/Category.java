package com.alnora.textcore.category;

/**
 * One category of a Categories set. A category is also the selector
 * strengths that are 1 on itself and 0 elsewhere. Categories compare by name.
 */
public interface Category extends CategoryStrengths, Comparable
{
    public String getName();

    /** Renames the category within its Categories. */
    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    /** @return the position of this category in its Categories */
    public int getIndex();

    public Categories getCategories();
}
