/*
 * Collects category strengths one at a time into scratch arrays, then picks the most compact
 * frozen CategoryStrengths form that can hold them. store keeps a dense strengths array indexed by
 * category, plus an unordered list of touched indices. It also tracks whether every value seen is
 * 1 (allOnes) and whether the list is sorted, distinct and free of zeros (clean). compact restores
 * those list rules, and build calls it first so that the size, count and allOnes tests choose
 * among single, binary, bit, packed or dense forms. reset zeroes only the listed slots, so
 * strengths is all zero between uses.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

import java.util.Arrays;

class CategoryFactory$ImmutableMaker extends CategoryFactory$Maker
{
	final int size;

	/**
	 * Has size plus one slots because compact can leave size distinct entries, and the store that
	 * triggered it still writes one more.
	 */
	final int[] indices;
	final float[] strengths;
	int count;
	boolean allOnes;
	boolean clean;

	CategoryFactory$ImmutableMaker(Categories categories, CategoryType type)
	{
		super(categories, type);
		this.size = categories.size();

		this.indices = new int[size + 1];
		this.strengths = new float[size];
	}

	protected void reset()
	{
		// Clears only the listed slots. Slots zeroed by store or dropped by compact were already
		// zero, so the whole strengths array ends at zero.
		for (int i = 0; i < count; i++)
		{
			strengths[indices[i]] = 0;
		}
		count = 0;
		this.allOnes = true;
		this.clean = true;
	}

	protected void store(int index, float value)
	{
		// A zero is never added to indices. If the slot held a value, its old list entry now
		// points at a zero, so clean is dropped and compact will remove that entry.
		if (value == (float)0)
		{
			if (strengths[index] != (float)0)
			{ // mark as not-clean
				clean = false;
				strengths[index] = ((float)0);
			}
		}
		else
		{
			allOnes = (allOnes && (value == (float)1));
			
			// When the list is full, compact squeezes out duplicates and zeros before appending,
			// since repeated writes to one index each take a slot.
			if (count >= size)
				compact();

			// Clean survives only when an earlier entry exists and the new index is greater than
			// the last one. A repeated or out-of-order index, or the very first entry, clears it.
			clean = (clean && (count > 0 && index > indices[count - 1]));
			indices[count] = index;
			strengths[index] = value;
			count += 1;
		}
	}

	protected CategoryStrengths build()
	{
		compact();
		CategoryStrengths result;
		// With nothing set, a DefaultCategories serves as the empty strengths itself. With a
		// single index at strength 1, that category object is returned.
		if (count == 0 && (super.categories instanceof DefaultCategories))
		{
			result = (DefaultCategories)super.categories;
		}
		else if (count == 1 && allOnes)
		{
			result = super.categories.getCategoryAtIndex(indices[0]);
		}
		else
		{
			AbstractCategoryStrengths impl;
			if (size == 1)
			{
				impl = new ImmutableSingleStrengths(super.categories, super.type);
				copyInto(impl);
			}
			else if (size == 2 && CategoryType.instanceOf(super.type, CategoryType.PROBABILITY))
			{
				impl = new ImmutableBinaryProbability(super.categories, super.type);
				copyInto(impl);
			}
			else if (size == 2)
			{
				impl = new ImmutableBinaryStrengths(super.categories, super.type);
				copyInto(impl);
			}
			else if (allOnes)
			{
				if (size < 64)
				{
					impl = new ImmutableBitStrengths(super.categories);
					copyInto(impl);
				}
				else if (size < Character.MAX_VALUE)
				{
					impl = new ImmutableCharPacked
						(super.categories, super.type, indices, count);
				}
				else
				{
					impl = new ImmutableIntPacked
						(super.categories, super.type, indices, count);
				}
			}
			else if (size < Character.MAX_VALUE)
			{
				// Packed storage is chosen only well below two-thirds full. For size 100, count 60
				// gives 180 < 192 and is packed, while count 64 gives 192 and goes dense.
				if (3*count < 2*size - 8)
				{
					impl = new ImmutableCharPackedStrengths
					(super.categories, super.type, indices, strengths, count);
				}
				else 
				{
					impl = new ArrayCategoryStrengths(super.categories, super.type);
					copyInto(impl);
				}
			}
			else // size >= Character.MAX_VALUE
			{
				// For size 70000 the packed form is used up to count 34997, since 69994 < 69996.
				if (2*count < size - 4)
				{
					impl = new ImmutableIntPackedStrengths
						(super.categories, super.type, indices, strengths, count);
				}
				else 
				{
					impl = new ArrayCategoryStrengths(super.categories, super.type);
					copyInto(impl);
				}
			}
			result = impl;
		}
		// Every branch is frozen here, including a DefaultCategories or category object that is
		// returned as is.
		result.freeze();
		return result;
	}

	private void copyInto(AbstractCategoryStrengths result)
	{
		for (int i = 0; i < count; i++)
		{
			int index = indices[i];
			result.validateAndSetStrength(index, strengths[index]);
		}
	}

	protected void compact()
	{
		if (clean) return;

		// Sorting brings duplicate indices together. The loop keeps the first of each run, skips
		// zero slots and recomputes allOnes. For indices 5,2,5 with strengths[2]=0 and
		// strengths[5]=0.5, the result is count 1 holding 5, with allOnes false.
		Arrays.sort(indices, 0, count);
		this.allOnes = true;
		int index = 0;
		for (int i = 0; i < count; i++)
		{
			int ixi = indices[i];
			float strength = strengths[ixi];
			if ((i == 0 || ixi > indices[i - 1]) && strength != (float)0)
			{
				indices[index] = indices[i];
				allOnes = (allOnes && (strength == (float)1));
				index += 1;
			}
		}
		count = index;
		clean = true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		toString(sb);
		return sb.toString();
	}

	public void toString(StringBuffer sb)
	{
		sb.append("Immutable factory\n");
		sb.append("type:").append(super.type).append("\n");
		sb.append("categories:").append(super.categories).append("\n");
		sb.append("size:").append(this.size).append("\n");
		// Labelled index, but it prints count, the number of listed entries.
		sb.append("index:").append(this.count).append("\n");
		sb.append("all1:").append(this.allOnes).append("\n");
		sb.append("clean:").append(this.clean).append("\n");
		sb.append("indices:\n");
		for (int index = 0; index < count; index++)
		{
			sb.append(indices[index]).append("  ");
		}
		sb.append("\n");
		sb.append("strengths:\n");
		for (int index = 0; index < size; index++)
		{
			sb.append(strengths[index]).append("  ");
		}
		sb.append("\n");
	}

	public void integrity()
	{
		super.integrity();
		if (this.size != super.categories.size())
			throw new IntegrityException();

		// Each check runs only when its flag is set, so a list that is not clean is not checked
		// for order or zeros.
		if (this.allOnes)
		{
			for (int i = 0; i < count; i++)
			{
				float s = strengths[indices[i]];
				if (s != (float)0 && s != (float)1)
					throw new IntegrityException("" + s);
			}
		}

		if (clean)
		{
			for (int i = 0; i < count; i++)
			{
				float s = strengths[indices[i]];
				if (s == (float)0)
					throw new IntegrityException("" + s);
				if (i > 0 && indices[i] <= indices[i-1])
					throw new IntegrityException();
			}
		}
	}
}
