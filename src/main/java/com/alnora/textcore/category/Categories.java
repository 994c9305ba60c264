package com.alnora.textcore.category;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.xml.VISerializable;

import java.io.Serializable;

/**
 * A named set of categories, single-label or multilabel. Categories are
 * created by name until the set is frozen; each gets an index in name order.
 * Obtain instances through CategoryFactory.
 */
public interface Categories extends Serializable, VISerializable
{
    /**
     * Adds a new category.
     * @throws IllegalArgumentException if the name is taken or the set is frozen
     */
    public Category createCategory(String name);

    /** No categories can be added afterwards. */
    public void freezeCategories();

    public boolean isFrozen();

    public int size();

    /** Iterates the categories in name order. */
    public Categories.Iterator iterator();

    /** @return the category of that name, or null */
    public Category getCategory(String name);

    public Category getCategoryAtIndex(int i);

    public int getIndexOfCategory(Category category);

    public boolean contains(Category category);

    public boolean contains(String name);

    public boolean isMultilabel();

    /**
     * Iteration over a Categories object.
     */
    public static abstract class Iterator implements Integrity
    {
        public abstract boolean hasNext();

        public abstract Category nextCategory();

        public void integrity()
        {
        }

        public void globalIntegrity()
        {
        }
    }
}
