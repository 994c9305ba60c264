package com.alnora.textcore.category;

/**
 *  Abstract implementation for the {@link CategoryLoop} interface.
 *  Contains all the behavior common to all subclasses.
 *
 *	@specification:	This class needs to have a different name.
 * 	It has no abstract methods at all.
 */
public abstract class AbstractCategoryLoop implements CategoryLoop
{
	/**
	 * The categories that are being looped over
	 */
	protected final DefaultCategories categories;
	/**
	 * The number of categories
	 */
	protected final int size;
	/**
	 * The index of the current category
	 */
	protected int 	  index;

	/**
	 *	Creates a loop over the given categories.
	 */
	public AbstractCategoryLoop(DefaultCategories categories)
	{
		// -1 means "before the first category", so next() must be called before reading the index
		// or category.
		index = -1;
		this.categories = categories;
		size = this.categories.size();
	}

	/**
	 * Prepare the loop to loop again. Resets the index to -1
	 */ 
	void reset() 
	{ 
		index = -1; 
	}

	public int getIndex()
	{
		if (index < size)
			return index;
		else
			throw new LoopException();
	}

	/**
	 * Get the category at this index
	 * @return the category
	 */
	public Category getCategory()
	{
		if (index < size)
		{
			return categories.getCategoryAtIndex(index);
		}
		else
			throw new LoopException();
	}

	public void close()
	{
		// Closing requires an exhausted loop. If next() still yields a category, this throws.
		if (next())
			throw new LoopException("loop not exhausted when closed");
	}

	public void forceClose()
	{
		// Moves far past any real index so close() finds nothing left. Half of MAX_VALUE leaves
		// headroom so adding to it cannot wrap negative.
		index = Integer.MAX_VALUE / 2;
		this.close();
	}
}
