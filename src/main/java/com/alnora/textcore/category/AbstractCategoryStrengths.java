/*
 * Holds one float strength per category of a frozen category set, with storage left to subclasses
 * through setStrengthAt and strengthAt. Reading goes through getLoop, which borrows a cached loop
 * from the categories under loopCacheKey and attaches it to this object; callers step with next()
 * and then close or forceClose it. Public setters check ownership or range, then the single value,
 * then the whole object against getType(). integrity reruns these checks and compares a freshly
 * computed sum with the cached getSum().
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.ClassUtils;
import com.alnora.util.MathUtils;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeWriter;

/**
 *  Abstract implementation class for the {@link CategoryStrengths}
 *  interface. This class contains behavior that is common to
 *  arbitrary locks and immutable classes.
 */
abstract class AbstractCategoryStrengths implements CategoryStrengths,Integrity,VISerializable
{
	public static final long serialVersionUID = 6762060459208770353L;

	/**
	 * The set of categories to which these strengths refer
	 */
	protected DefaultCategories categories;

	/**
	 * Key registered once per class with DefaultCategories; getLoop passes it to takeLoop to reuse
	 * a loop cached for this class.
	 */
	static final int loopCacheKey = 
		DefaultCategories.
		registerClass(AbstractCategoryStrengths.class);

	/**
	 *  Create an instance of this class.
	 */
	public AbstractCategoryStrengths(Categories categories)
	{
		// The set must already be frozen; the cast that follows also means any Categories that is
		// not a DefaultCategories fails with ClassCastException.
		if (!categories.isFrozen())
			throw new TextCoreException("categories object not frozen:" +
										categories);
		
		this.categories = (DefaultCategories) categories;
	}

	public void serialize(VISerializeWriter vis)
	{
		vis.elementStart("CategoryStrengths",
						 new String[][]{{"CLASS",
										 ClassUtils.getShortClassName(this)}});
		serializeStrengths(vis);
	}
	
	protected void serializeStrengths(VISerializeWriter vis)
	{
        CategoryLoop cl;
        cl = getLoop();
        while(cl.next())
        {
            float str = cl.getStrength();
            // A strength of exactly 1 is written with only the category attribute; any other value
            // also gets a weight attribute holding the float's text, e.g. 0.25 as "0.25".
            if(str == 1)
            {  // Suppress weights of 1
                vis.
                    elementStartEnd("strength",
									new String[][]{{"category",
													cl.getCategory().getName()}});
            }
            else
            {
                vis.
                    elementStartEnd("strength",
									new String[][] {
										{"category",cl.getCategory().getName()},
										{"weight",str+""}});
            }
        }
        cl.close();
	}
	
    
	/** gets the categories that these strengths use, (if any) */
	public Categories getCategories()
	{
		return categories;
	}

	/** returns these strengths if they are already a selector, otherwise
	 * the first Category encountered with the highest strength,
	 * or null if there are not strengths
	 */
	public CategoryStrengths getCategorySelector()
	{
		// When the type is not a selector, the scan uses a strict greater-than, so on ties the
		// first category wins; starting at negative infinity lets any finite strength replace it,
		// while an empty loop or all-NaN strengths leave null.
		if (CategoryType.instanceOf(this.getType(),CategoryType.SELECTOR))
		{
			return this;
		}
		else
		{
			float 	  maxStr = Float.NEGATIVE_INFINITY;
			Category  maxCat = null;
			CategoryLoop cl = this.getLoop();

			while (cl.next())
			{
				Category nextCat = cl.getCategory();
				float    nextStr = cl.getStrength();
				if (nextStr > maxStr)
				{
					maxStr = nextStr;
					maxCat = nextCat;
				}
			}
			cl.close();

			return maxCat;
		}
	}

	public void setStrength(Category c,float str)
	{
		if (c == null)
			throw new NullPointerException();
		// Identity comparison: a category from an equal but separate category set is rejected.
		if (getCategories() != c.getCategories())
			throw new IllegalArgumentException("Key belongs to wrong set of"+
											   " categories");
		this.setStrengthChecked(c.getIndex(),str);
	}
	
	public void setStrength(int i,float str)
	{
		if (i < 0 || i >= getCategories().size())
			throw new IndexOutOfBoundsException(i+":"+
												getCategories().size());
		this.setStrengthChecked(i,str);
	}
	
	protected void setStrengthChecked(int i,float str)
	{
		// Order matters: immutability, then range, then the single value, then the stored value,
		// and only then the whole-object check, which therefore sees the new value.
		if (isImmutable())
			throw new ImmutableException();
		if (i < 0 || i >= getCategories().size())
			throw new IndexOutOfBoundsException();
		
		validateAndSetStrength(i,str);
		String msg;
		if (null != (msg = getType().checkValid(this)))
		{
			throw new ValidityException(this+" total is "+msg);
		}
	}

	void validateAndSetStrength(int i,float str)
	{
		// Per-value check only; setCategoryStrength calls this directly and so skips the
		// immutability, range and whole-object checks done by setStrengthChecked.
		String msg = getType().checkValid(str);
		if (null != msg)
			throw new ValidityException(str+" is "+msg+" for "+getType());
		else
			setStrengthAt(i,str);
	}

	void setCategoryStrength(Category c,float str)
	{
		validateAndSetStrength(c.getIndex(),str);
	}
	
	/** 
	 * Sets the strength for a given category.
	 * 
	 * @param i The index of the category.
	 * @param str The new strength for the category.
	 */ 
	protected abstract void setStrengthAt(int i,float str);
	
	/**
	 * Sums through the loop rather than the cache, so integrity can compare the result with
	 * getSum().
	 */
	float computeSum()
	{
		float s = 0;
		CategoryLoop cl = this.getLoop();
		while (cl.next())
				s += cl.getStrength();
		cl.close();
		return s;
	}
	
	/**
	 * Checks whether a proposed strength is valid or not.
	 * @param str The float to check.
	 * @return null or a string describing the error.
	 */
	public String checkValid(float str)
	{
		return getType().checkValid(str);
	}

	/** gives the strength at a given index
	 */
	abstract float strengthAt(int i);
	
	
	public CategoryLoop getLoop()
	{
		// takeLoop may give back null when nothing is cached, and a new loop is built; attach
		// binds the loop to these strengths before it is handed out.
		BaseCategoryLoop cl = (BaseCategoryLoop)
			this.categories.takeLoop(loopCacheKey);
		if (cl == null)
        {
			cl = new BaseCategoryLoop((DefaultCategories) this.getCategories());
        }
		cl.attach(this);
		return cl;
	}
	
	void clearStrengths()
	{
        if (isImmutable())
            throw new ImmutableException();
        // Goes through setStrengthChecked, so the whole-object check runs after each index is
        // zeroed.
        for (int i = 0; i < getCategories().size(); i++)
            setStrengthChecked(i,0);
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		// faster test!
		if (!(o instanceof CategoryStrengths))
			return false;
		CategoryStrengths csb = (CategoryStrengths) o;
		Categories cats = this.getCategories();
		Categories catsb = csb.getCategories();
		// Same category object: both loops are walked in step, and a length mismatch, index
		// mismatch or strength outside approxEqual gives false.
		if (cats == catsb)
		{
			// we can shortcut this!
			CategoryLoop cla = this.getLoop();
			CategoryLoop clb = csb.getLoop();
			try
			{
				while (true)
				{
					if (!cla.next())
						return !clb.next();
					if (!clb.next())
						return false;

					if (cla.getIndex() != clb.getIndex())
						return false;
					if (!MathUtils.approxEqual(cla.getStrength(),
											   clb.getStrength()))
						return false;
				}
			} finally
			{
				// forceClose instead of close, since the returns above can leave either loop part
				// way through.
				cla.forceClose();
				clb.forceClose();
			}
		}
		else if (!cats.equals(catsb))
			return false;

		// Equal but separate category sets: each category of this set is found in the other by
		// name, then the strengths are compared with approxEqual.
		int siz = cats.size();
		for (int i = 0;i < siz;i++)
		{
			float s1 = this.getStrength(i);
			Category catb = catsb.getCategory(cats.getCategoryAtIndex(i).getName());
			float s2 = csb.getStrength(catb);
			if (!MathUtils.approxEqual(s1,s2))
				return false;
		}
		return true;
	}

	public String toString()
	{
		boolean first = true;
		StringBuffer sb = new StringBuffer("{");
		CategoryLoop cl = this.getLoop();
		while (cl.next())
		{
			if (!first) sb.append(',');
			first = false;
			sb.append(cl.getCategory().getName()).
				append('=');
			sb.append(cl.getStrength());
		}
		cl.close();
		sb.append('}');
		return sb.toString();
	}



	public void integrity()
	{
		if (this.categories == null)
			throw new IntegrityException();
		if (getType() == null)
			throw new IntegrityException();

		// The type first checks the strengths as a whole, then each value is checked and its
		// category's owner must be this exact category set.
		String errMsg = getType().checkEachStrength(this);
		if (errMsg != null)
			throw new IntegrityException(errMsg+":"+this);

		CategoryLoop cl;

		cl = getLoop();
		while (cl.next())
		{
			float str = cl.getStrength();
	
			String msg = getType().checkValid(str);
			if (msg != null)
				throw new IntegrityException(str+" is "+msg);

			if (cl.getCategory().getCategories() != this.getCategories())
			{
				throw new IntegrityException();
			}
		}
		cl.close();
				
		float s = computeSum();
	
		// Only an approximate match is needed, so small float drift between the running and cached
		// sums is tolerated.
		if (!MathUtils.approxEqual(s,getSum()))
		{
			throw new IntegrityException("computed and cached sum disagree:"+s+
										 ":"+getSum()+":"+this);
		}
	}
	
	public void globalIntegrity()
	{
		// No state beyond this object is checked, so the global check is the local one.
		this.integrity();
	}
}
