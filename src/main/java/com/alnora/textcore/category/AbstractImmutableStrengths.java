/*
 * Read-only strengths: the getters check category ownership or index range and then read
 * strengthAt from the subclass. Every increment, decrement and subtract variant throws
 * ImmutableException, and isImmutable returning true makes the inherited setStrengthChecked and
 * clearStrengths refuse too. integrity adds a check that the object reports itself immutable.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

abstract class AbstractImmutableStrengths
	extends AbstractCategoryStrengths
{
	public AbstractImmutableStrengths(Categories cats)
	{
		super(cats);
	}
	
	public float getStrength(Category c)
	{
		if (c == null)
			throw new NullPointerException();
		if (getCategories() != c.getCategories())
			throw new IllegalArgumentException("Key belongs to wrong set of"+
											   " categories");
		// The category set must be the same object as this one's; only then is its index valid
		// here.
		return strengthAt(c.getIndex());
	}
	
	public float getStrength(int i)
	{
		if (i < 0 || i >= categories.size())
			throw new IndexOutOfBoundsException("index out of range:"+
												i+":"+categories);
		return strengthAt(i);
	}

	public void increment(CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	public void increment(float factor,CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	
	public void decrementPositive(CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	public void decrementPositive(float factor,CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	/**
	 * Always false, whatever the stored strengths are, even all zero.
	 */
	public boolean isEmpty() { return false; }


	public void increment(Category addMe,float factor)
	{   throw new ImmutableException("Immutable class");         }

	public void decrement(CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	public void decrement(float factor,CategoryStrengths str2)
	{   throw new ImmutableException("Immutable class");         }

	public void decrementPositive(Category addMe,float factor)
	{   throw new ImmutableException("Immutable class");         }

	public void decrement(Category addMe,float factor)
	{   throw new ImmutableException("Immutable class");         }

	public boolean isImmutable() { return true; }
	
	/**
	 * Nothing to do, since these strengths can never change.
	 */
	public void freeze()
	{}
	
	public void subtract(CategoryStrengths str2,CategoryStrengths str3)
	{
		throw new ImmutableException("Immutable class");
	}

	public void subtract(CategoryStrengths str2,float factor,
						 CategoryStrengths str3)
	{
		throw new ImmutableException("Immutable class");
	}

	public void subtractPositive(CategoryStrengths str2,CategoryStrengths str)
	{
		throw new ImmutableException("Immutable class");
	}

	public void subtractPositive(CategoryStrengths str2,float factor,
								 CategoryStrengths str4)
	{
		throw new ImmutableException("Immutable class");
	}

	public void integrity()
	{
		// Runs every inherited check before the immutability check.
		super.integrity();
		
		if (!isImmutable())
			throw new IntegrityException("should be"+
										 "immutable");
	}
}
