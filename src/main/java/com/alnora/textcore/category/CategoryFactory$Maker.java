/*
 * Base for the makers: a shared start/set/finish protocol over a frozen Categories and a strength
 * type, with storage and building left to subclasses through reset, store and build. state is 0
 * when idle and 1 between start and finish. set and finish require 1 and start requires 0, so each
 * build runs start, any number of set calls, then finish. Every value passes type.checkValid
 * before store sees it, and the built result is checked once more.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

abstract class CategoryFactory$Maker implements CategoryStrengthsFactory, Integrity
{
    final Categories categories;
    final CategoryType type;
    /**
     * 0 means idle and 1 means started; no other values are assigned.
     */
    int state = 0;

    CategoryFactory$Maker(Categories categories, CategoryType type)
    {
        // Categories must be frozen, since subclasses size their arrays from categories.size() at
        // construction.
        if (!categories.isFrozen())
            throw new TextCoreException("Categories not frozen:" + categories);
		
        if (type == null)
            throw new NullPointerException();

        this.categories = categories;
        this.type = type;
    }

    public void start()
    {
        if (this.state != 0)
        {
            throw new CategoryStrengthsFactory.InvalidStateException("attempt to restart factory before finished");
        }
        this.state = 1;
        reset();
    }

    public boolean isStarted()
    {
        return this.state == 1;
    }

    public Categories getCategories()
    {
        return this.categories;
    }

    public CategoryType getType()
    {
        return this.type;
    }

    protected abstract void reset();

    public void set(Category category, float value)
    {
        if (this.state != 1)
            throw new CategoryStrengthsFactory.InvalidStateException("factory not started");

        // Compared by identity, so a category from any other Categories object is rejected.
        if (category.getCategories() != categories) 
            throw new TextCoreException("invalid catgeory:" + categories + ":" + category);
	
        int index = category.getIndex();
        String bad = type.checkValid(value);
        if (bad != null)
            throw new TextCoreException("invalid strength " + value + " is " + bad);

        store(index, value);
    }

    /**
     * Unlike the Category overload, this one does not check the index against the categories.
     */
    public void set(int index, float value)
    {
        if (this.state != 1)
            throw new CategoryStrengthsFactory.InvalidStateException("factory not started");

        String bad = type.checkValid(value);
        if (bad != null)
            throw new TextCoreException("invalid strength " + value + " is " + bad);

        store(index, value);
    }

    protected abstract void store(int index, float value);

    public CategoryStrengths finish()
    {
        if (this.state != 1)
            throw new CategoryStrengthsFactory.InvalidStateException("factory not started");

        // State returns to idle before build, so a failing build or an invalid result still leaves
        // the maker ready for another start.
        this.state = 0;
        CategoryStrengths factoryMade = build();

        String bad = type.checkValid(factoryMade);
        if (bad != null)
            throw new TextCoreException("invalid creation:" + factoryMade + ":" + bad);

        return factoryMade;
    }

    protected abstract CategoryStrengths build();

    public void integrity()
    {
        if (this.categories == null)
            throw new IntegrityException();

        if (this.type == null)
            throw new IntegrityException();
    }

    public void globalIntegrity()
    { // local integrity is sufficient
        integrity();
    }
}
