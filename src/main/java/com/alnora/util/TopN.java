package com.alnora.util;

import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Class for maintaining Top N objects based on the specified comparator.
 * The objects are kept in a heap whose root is the smallest of the top N.
 */
public class TopN
	implements Serializable
{
	/*
	 * Turn on for extra integrity checking.
	 */
	public static final boolean		DEBUG						= false;

	/*package*/ final int						mN;
	
	/**
	 * Count of non-null slots. It only grows while a slot is still free, and clear() resets it to
	 * 0.
	 */
	int								mSize						= 0;
	/**
	 * Heap array of length mN with children at 2*pos+1 and 2*pos+2, where a parent is never
	 * greater than a child. Empty slots hold null, which ranks below every item. So the root stays
	 * null until all mN slots are filled, and after that it is the smallest kept item.
	 */
	final Object[]					mItems;
	final Comparator				mComp;

	/**
	 * Default comparator that uses {@link Comparable#compareTo}.
	 */
	final static Comparator			COMP						= new NaturalComparator();

	/**
	 * Serializable, so a TopN built with the default comparator can be serialized.
	 */
	static class NaturalComparator
		implements Comparator, Serializable
	{
		public int compare(Object o1,
						   Object o2)
		{
			// Objects that do not implement Comparable make this throw ClassCastException.
			return ((Comparable) o1).compareTo(o2);
		}
	}

	/**
	 * Create a TopN with the default comparator, Suitable for all objects that
	 * implement the {@link Comparable} interface.
	 * 
	 * @param	n	Number of top objects to track.
	 */
	public TopN(final int n)
	{
		this(n, COMP);
	}

	/**
	 * Create a new TopN using an arbitrary {@link Comparator}.
	 * 
	 * @param	n	The number of top object to track.
	 * @param	co	The Comparator to use.
	 */
	public TopN(final int n,
				final Comparator co)
	{
		mN = n;
		mItems = new Object[n];
		mComp = co;
	}

	/**
	 * Add an object to consideration for inclusion in the sequence of top N
	 * objects.
	 * 
	 * @return	Whether object was included in list.
	 * @exception	IllegalArgumentException	Object is null.
	 */
	public boolean add(final Object o)
	{
		// Null is reserved to mark empty slots, so it cannot be added.
		if (o == null)
			throw new IllegalArgumentException();

		// is the new item bigger than the top item in the list?
		if (compare(o, mItems[0]) > 0)
		{
			// Only a non-full heap has a null root, so filling it adds one to the count. Once
			// full, o must be strictly greater than the current minimum, so a value equal to it is
			// rejected.
			if (mItems[0] == null)
			{
				mSize++;
			}

			// adjust list
			adjust(0, o);

			return true;
		}
		return false;
	}

	/**
	 * Puts o at the root and sifts it down, swapping with the smaller child that o exceeds. Null
	 * children count as smaller, so o sinks past empty slots while nulls move up. Example with
	 * n=6: adding 10,5,15,2,1 gives [null,5,1,10,15,2], and then adding 7 gives [1,5,2,10,15,7].
	 */
	private void adjust(int pos,
						final Object o)
	{
		while (true)
		{
			// does it have children?
			int kid = pos + pos + 1;
			if (kid >= mN)
			{
				// no children. We are done
				mItems[pos] = o;
				return;
			}

			// does it have 2 children?
			final Object v1 = mItems[kid];
			final int c1 = compare(o, v1);
			final int kid2 = kid + 1;

			// A lone child is always slot mN-1, which is a leaf, so at most one swap finishes the
			// sift.
			if (kid2 >= mN)
			{
				// no 2nd child
				if (c1 <= 0)
				{
					// o is no greater than child. We are done
					mItems[pos] = o;
				}
				else
				{
					// o is greater than child, swap with child
					mItems[pos] = v1;
					mItems[kid] = o;
				}
				return;
			}

			// it has 2 children
			final Object v2 = mItems[kid2];
			final int c2 = compare(o, v2);

			// If c1 > 0 and c2 <= 0, then v1 < o <= v2, so child1 is the smaller child.
			if (c1 > 0)
			{
				// o is greater than child1. Is it greater than child2?
				if (c2 <= 0)
				{
					// o is less than child2 but greater than child1.
					// swap with child1.
					mItems[pos] = v1;
					pos = kid;
				}
				else
				{
					// o is greater than children.
					// swap with smallest child
					if (compare(v1, v2) <= 0)
					{
						// v2 is greater than v1;
						mItems[pos] = v1;
						pos = kid;
					}
					else
					{
						// v1 is greater than v2
						mItems[pos] = v2;
						pos = kid2;
					}
				}
			}
			else
			{
				// o is less than child. See it it is greater than 2nd child
				if (c2 <= 0)
				{
					// we are done; o is no greater than either child
					break;
				}
				else
				{
					// o is greater than the 2nd child only.
					// Swap with child2
					mItems[pos] = v2;
					pos = kid2;
				}
			}
		}

		// Reached by the break, when o is no greater than either child.
		mItems[pos] = o;
	}

	/**
	 * Return an {@link Iterator} that will return the top N objects with
	 * {@link Iterator#next} in no particular order.
	 * 
	 * @return	Iterator for top N objects.
	 */
	public Iterator iterator()
	{
		return new NIterator();
	}

	/**
	 * Return an Iterator that will return the top N objects with
	 * {@link Iterator#next} in an ascending sorted order.
	 * 
	 * @return	Iterator for top N objects.
	 */
	public Iterator orderedIterator()
	{
		return new OrderedIterator();
	}

	/**
	 * Clear the contents of this TopN.
	 */
	public void clear()
	{
		// Every slot must go back to null, because add() uses a null root to detect free space.
		for (int i = 0; i < mN; i++)
		{
			mItems[i] = null;
		}
		mSize = 0;
	}

	/**
	 * Return the number of values in the TopN.
	 * 
	 * @return	The number of values in this TopN.
	 */
	public int size()
	{
		return mSize;
	}

	final int compare(final Object o1,
					  final Object o2)
	{
		// The identity test makes two nulls equal, and the null checks below mean mComp never
		// receives null.
		if (o1 == o2)
		{
			// trivially equal, or both null
			return 0;
		}

		if (o2 == null)
			// second is null and first is not
			return 1;

		if (o1 == null)
			// first is null and second is not
			return -1;
		return mComp.compare(o1, o2);
	}

	/**
	 * Sanity check for data integrity. Used only for testing.
	 */
	public void integrity()
	{
		if (mN < 0)
			throw new IntegrityException();

		if (mItems == null)
			throw new IntegrityException();

		if (mComp == null)
			throw new IntegrityException();

		if (mN != mItems.length)
			throw new IntegrityException();

		if (mSize < 0 || mSize > mN)
			throw new IntegrityException();

		// Counts non-null slots to match against mSize, and checks the heap order with nulls
		// ranking lowest.
		int size = 0;
		for (int pos = 0; pos < mN; pos++)
		{
			if (mItems[pos] != null)
				size++;
			int kid = pos + pos + 1;
			if (kid < mN)
			{
				// check for child. o<child
				final Object v1 = mItems[kid];
				if (compare(mItems[pos], v1) > 0)
					throw new IntegrityException();
			}

			// check for child2. o<child2
			final int kid2 = kid + 1;
			if (kid2 < mN)
			{
				// check for child. o<child
				final Object v2 = mItems[kid2];
				if (compare(mItems[pos], v2) > 0)
					throw new IntegrityException();
			}
		}

		if (mSize != size)
			// not the reported size
			throw new IntegrityException();
	}

	/**
	 * Iterator in no particular order over the top N objects in a TopN.
	 */
	public class NIterator
		implements Iterator
	{
		private int				index;

		NIterator()
		{
			index = 0;
			// Skips leading empty slots, so hasNext() is a plain bound check; an empty TopN leaves
			// index at mN.
			readjust();
		}

		public boolean hasNext()
		{
			return index < mN;
		}

		public Object next()
		{
			if (index >= mN)
				throw new NoSuchElementException();
			// Reads the live array in slot order, so items come out in heap layout, not sorted.
			final Object rv = mItems[index];
			index++;
			readjust();
			return rv;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		// skip over empty slots
		private void readjust()
		{
			while (index < mN && mItems[index] == null)
				index++;
		}

		public void integrity()
		{
			if (index < 0 || index > mN)
				throw new IntegrityException();
			if (index < mN)
			{
				if (mItems[index] == null)
					throw new IntegrityException();
			}
		}
	}

	/**
	 * Iterator in the sorted order of top N objects in a TopN. This version is
	 * 'slow' but saves space.
	 */
	public class OrderedIterator
		implements Iterator
	{
		private final Object[]			items;

		/**
		 * Copies references, because next() empties slots as it goes and the TopN itself must stay
		 * unchanged. A full heap already has its minimum at the root. A partial heap has nulls at
		 * the top, so sadjust rebuilds the copy with nulls as holes below the items.
		 */
		OrderedIterator()
		{
			// work on a copy of the heap
			items = new Object[mItems.length];
			for (int i = 0; i < mItems.length; i++)
			{
				items[i] = mItems[i];
			}

			// readjust the root
			if (items[0] == null)
				sadjust(0);
		}

		public boolean hasNext()
		{
			// Items stay packed toward the root, so a null root means nothing is left.
			return items[0] != null;
		}

		public Object next()
		{
			final Object rv = items[0];
			if (rv == null)
				throw new NoSuchElementException();
			items[0] = null;
			// Example on [1,5,2,10,15,7]: returning 1 promotes 2 to the root and 7 into slot 2,
			// giving [2,5,7,10,15,null].
			readjust(0);
			return rv;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		// we assume the tree below index has been readjusted.
		// readjust so this tree is readjusted.
		private void readjust(int pos)
		{
			// Precondition: items[pos] is already a hole and the subtrees below it are ordered.
			// The smaller non-null child moves up and the hole moves down, until it reaches a leaf
			// or both children are null.
			while (true)
			{
				// does this node have any children?
				final int kid = pos + pos + 1;
				if (kid >= mN)
				{
					// no kids
					items[pos] = null;
					return;
				}

				final int kid2 = kid + 1;
				if (kid2 >= mN)
				{
					// only one kid
					items[pos] = items[kid];
					items[kid] = null;
					return;
				}

				// 2 kids exist.
				final Object v1 = items[kid];
				final Object v2 = items[kid2];

				if (v1 != null)
				{
					// promote the child
					if (v2 == null)
					{
						// no 2nd child
						items[pos] = v1;
						items[kid] = null;
						pos = kid;
						continue;
					}

					if (compare(v1, v2) <= 0)
					{
						// kid2 > kid
						items[pos] = v1;
						items[kid] = null;
						pos = kid;
						continue;
					}

					// kid2 < kid
					items[pos] = v2;
					items[kid2] = null;
					pos = kid2;
					continue;
				}

				// kid == null
				if (v2 == null)
				{
					// promoted both kids to null
					break;
				}

				// kid2 != null, kid == null
				// complete the promotion
				items[pos] = v2;
				items[kid2] = null;
				pos = kid2;
			}
		}

		// spend a long time reshuffling the array...
		private void sadjust(int pos)
		{
			// Post-order: null children are refilled first, so readjust(pos) sees ordered
			// subtrees. Only null slots are visited.
			final int kid = pos + pos + 1;
			if (kid < mN && items[kid] == null)
				sadjust(kid);
			final int kid2 = kid + 1;
			if (kid2 < mN && items[kid2] == null)
				sadjust(kid2);
			readjust(pos);
		}

		public void integrity()
		{
			for (int pos = 0; pos < mN; pos++)
			{
				final int kid = pos + pos + 1;
				if (kid < mN)
				{
					if (items[kid] != null)
					{
						// check for child. o<child
						if (compare(items[pos], items[kid]) > 0)
							throw new IntegrityException();
					}
				}
				final int kid2 = kid + 1;
				if (kid2 < mN)
				{
					if (items[kid2] != null)
					{
						// check for child2. o<child2
						if (compare(items[pos], items[kid2]) > 0)
							throw new IntegrityException();
					}
				}
			}
		}
	}

}
