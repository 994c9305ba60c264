package com.alnora.util;

import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *  Maintains a heap of the bottom N elements, ie, the N smallest elements.
 */   

public class BottomN implements Serializable {
    /**
     * Unused in this class.
     */
    public static final boolean DEBUG = false;

    // must have entries in 0 <= mSize <= mN.
    final int mN;
    /**
     * Number of non-null slots in mItems; integrity() checks that these agree.
     */
    int mSize = 0;
    // the heap
    // By definition, array[0] will be <= array[1] and array[2].
    // array[1] is <= array[3] and array[4], etc. 
    final Object[] mItems;
    /**
     * compare() reverses this ordering, so the heap root holds the largest kept element under
     * mComp, which is the next one to be evicted. Example: after adding 10, 5, 15, 2, 1, 7 to a
     * BottomN(6), mItems reads 15, 10, 2, 7, 5, 1.
     */
    final Comparator mComp;

    /**
     * Natural ordering, shared with TopN; it is serializable, so a BottomN built with it can be
     * serialized.
     */
    static final Comparator COMP = TopN.COMP;

    public BottomN(int n) {
        this(n, COMP);
    }


    public BottomN(int n, Comparator comp) {
        mN = n;
        // Slots start null. compare() puts null before every element, so empty slots sit at the
        // top of the heap and mItems[0] stays null until all n slots are filled.
        mItems = new Object[n];
        mComp = comp;
    }


    @SuppressWarnings("unchecked")
    public BottomN(int n, Comparator comp, Collection items) {
        mN = n;
        mItems = new Object[n];
        mComp = comp;

        for(Object item: items) {
            // Each element goes through add(), so a null element throws IllegalArgumentException
            // and only the n smallest are kept.
            add(item);
        }
    }


    /**
     * @param item must be non-null and Comparable
     * @return true iff the item will end up in N items after the add.
     */
    public boolean add(Object item) {
        // Null marks an empty slot, so it cannot be stored. n must be at least 1, since mItems[0]
        // is read below.
        if (item == null) {
            throw new IllegalArgumentException();
        }
        
        // Reject the item straight away if it does not beat the root.
        if (compare(item, mItems[0]) <= 0) {
            // Ties with the root are rejected, so an equal element never displaces one already
            // kept. compare(item, null) is 1, so any item is accepted while a slot is free.
            return false;
        }

        // A null root means a free slot still exists, so the item fills it without evicting
        // anything. Otherwise the root, the largest kept element, is overwritten.
        if (mItems[0] == null) {
            ++mSize;
        }

        adjust(0, item);
        return true;
    }


    /**
     * Sift-down under compare(). The item starts in the vacated slot parent_ and moves down while
     * a child comes before it, and that child moves up. Null children come before every item, so
     * the item also sinks past empty slots and leaves the nulls at the top.
     */
    private void adjust(final int parent_, Object item) {
        int parent = parent_;
        
        while (true) {
            int left = parent + parent + 1;
            if (left >= mN) {
                // leaf node
                break;
            }

            // Load children. The compare(left_item, right_item) values
            // are occasionally redundant when the left child is smaller.

            int right = left + 1;

            Object left_item = mItems[left];
            int c_left_item = compare(item, left_item);
            
            if (right >= mN) {
                // parent with only one child (which is a leaf node)
                // --> so just compare against that
                if (c_left_item <= 0) {
                    break;
                }
                
                // Use left child as current.
                mItems[parent] = left_item;

                // Put item in the only remaining spot
                mItems[left] = item;
                return;
            }

            Object right_item = mItems[right];
            int c_right_item = compare(item, right_item);
            
            // Promote whichever child comes first under compare(), so the new parent does not come
            // after its other child.
            if (c_left_item > 0) {
                if (c_right_item <= 0) {
                    mItems[parent] = left_item;
                    parent = left;
                } else {
                    // Now, if (L < R) then choose left child as new
                    // current. Else choose right child as new current.

                    if (compare(left_item, right_item) <= 0) {
                        mItems[parent] = left_item;
                        parent = left;
                    } else {
                        mItems[parent] = right_item;
                        parent = right;
                    }
                }
            } else {
                // Left child is <= current

                if (c_right_item > 0) {
                    mItems[parent] = right_item;
                    parent = right;
                } else {
                    // Both children are <= item, so in that case, we're done
                    break;
                }
            }
        }

        // Reached at a leaf, or once no child comes before the item.
        mItems[parent] = item;
    }


    /**
     * Visits non-null slots in array (heap) order, not sorted, and reads the live array. test6
     * expects 15, 10, 2, 7, 5, 1.
     */
    public Iterator iterator() {
        return new NIterator(this);
    }


    /**
     * Yields elements in ascending order under mComp, taken from a copy made at construction.
     * Later add() or clear() calls are not seen.
     */
    public Iterator orderedIterator() {
        return new OrderedIterator(this);
    }


    public void clear() {
        for (int i = 0; i < mN; ++i) {
            mItems[i] = null;
        }
        mSize = 0;
    }


    public int size() {
        return mSize;
    }


    // compare(a, b) < 0 iff a comes before b in sort order
    // compare(a, null) > 0 for all a != null, compare(null, null) == 0


    final int compare(Object a, Object b) {
        // Identity is checked first, so compare(null, null) is 0 and mComp is never called with
        // the same object twice.
        if (a == b) {
            return 0;
        } else if (b == null) {
            return 1;
        } else if (a == null) {
            return -1;
        } else {
            // Negated so the heap keeps the largest element under mComp at the root.
            return - mComp.compare(a, b);			
        }
    }


    /**
     * Checks that the length is n, that 0 <= mSize <= n, and that mSize equals the non-null count.
     * Every parent must not come after its children under compare(), nulls included, so a null
     * below an element fails.
     */
    public void integrity() {
        if (mN < 0) {
            throw new IntegrityException();
        }
        if (mItems == null) {
            throw new IntegrityException();
        }
        if (mComp == null) {
            throw new IntegrityException();
        }
        if (mN != mItems.length) {
            throw new IntegrityException();
        }
        if (mSize < 0 || mSize > mN) {
            throw new IntegrityException();
        }

        int count = 0;
        for (int parent = 0; parent < mN; ++parent) {
            if (mItems[parent] != null) {
                ++count;
            }
            int left = 2 * parent + 1;
            if (left < mN && compare(mItems[parent], mItems[left]) > 0) {
                throw new IntegrityException();
            }
            int right = left + 1;
            if (right < mN && compare(mItems[parent], mItems[right]) > 0) {
                throw new IntegrityException();
            }
        }
        if (mSize != count) {
            throw new IntegrityException();
        }
    }

    
    /**
     * Iterates in slot order, skipping empty slots.
     */
    public static class NIterator implements Iterator {

        private int index;

        private final BottomN bottomN;

        NIterator(BottomN bottomN) {
            this.bottomN = bottomN;
            index = 0;
            // Skip leading empty slots so that index rests on an element or on mN.
            readjust();
        }


        public boolean hasNext() {
            return index < bottomN.mN;
        }


        public Object next() {
            if (index >= bottomN.mN) {
                throw new NoSuchElementException();
            }

            Object result = bottomN.mItems[index];
            ++index;
            readjust();
            return result;
        }


        public void remove() {
            throw new UnsupportedOperationException();
        }


        private void readjust() {
            while (index < bottomN.mN && bottomN.mItems[index] == null) {
                ++index; 
            }
        }


        public void integrity() {
            // Between calls, index is either mN or the slot of a non-null element.
            if (index < 0 || index > bottomN.mN)
                throw new IntegrityException();
            if (index < bottomN.mN)
                if (bottomN.mItems[index] == null)
                    throw new IntegrityException();
        }
    }

    
    /**
     * Drains a copy of the heap in the constructor. Each pop takes the root, the largest remaining
     * element under mComp, and stores it in n_items from index 0 upward. next() reads n_items
     * backwards, so elements come out smallest first.
     */
    public static class OrderedIterator implements Iterator {

        private final Object[] items;
        private final Object[] n_items;
        private int mIndex;

        private final BottomN bottomN;

        OrderedIterator(BottomN bottomN) {
            this.bottomN = bottomN;
            items = new Object[bottomN.mItems.length];
            n_items = new Object[bottomN.mItems.length];

            for (int i = 0; i < bottomN.mItems.length; ++i)
                items[i] = bottomN.mItems[i];

            // there may be some blanks in mItems
            if (items[0] == null) {
                // The copy may have empty slots at the top. sadjust pushes them down so that
                // readjust can treat null as a hole, and the pop loop below stops at the first
                // null root.
                sadjust(0);
            }

            mIndex = 0;
            // Runs once per non-null slot, so afterwards mIndex equals the element count.
            while (items[0] != null) {
                n_items[mIndex] = items[0];
                ++mIndex;
                readjust(0);
            }
        }


        public boolean hasNext() {
            return mIndex > 0;
        }


        public Object next() {
            if (mIndex == 0) {
                throw new NoSuchElementException();
            }
            --mIndex;
            return n_items[mIndex];
        }


        public void remove() {
            throw new UnsupportedOperationException();
        }


        /**
         * Removes the element at parent. The child that comes first under compare() moves up into
         * the hole, and this repeats down the tree until the hole reaches a slot with no non-null
         * children. Unlike adjust(), a null child is a hole here and never moves up ahead of an
         * element.
         */
        private void readjust(int parent) {

            while (true) {
                int left = parent + parent + 1;
                if (left >= bottomN.mN) {
                    break; // leaf node
                }
                
                int right = left + 1;
                if (right >= bottomN.mN) {
                    // parent with only one child (which is a leaf node)
                    // --> so just compare against that
                    items[parent] = items[left];// copy left to parent
                    items[left] = null;			// and erase the left
                    return;
                }

                Object left_item = items[left];
                Object right_item = items[right];

                if (left_item != null) {
                    if (right_item == null) {
                        items[parent] = left_item;
                        items[left] = null;
                        parent = left;
                        continue;
                    }
                }
            
                if (right_item != null) {
                    if (left_item == null) {
                        items[parent] = right_item;
                        items[right] = null;
                        parent = right;
                        continue;
                    } else {
                        // Now, if (Left < R) then choose left child as new item.
                        // Otherwise, choose right item as new item.
                    
                        if (bottomN.compare(left_item, right_item) <= 0) {
                            items[parent] = left_item;
                            items[left] = null;
                            parent = left;
                        } else {
                            items[parent] = right_item;
                            items[right] = null;
                            parent = right;
                        }
                        continue;
                    }
                }

                // Both children are null, so we are done.

                break;
            }
            items[parent] = null;
        }

        
        /**
         * Fills the null slot at parent from below. Null child slots are filled first, bottom-up,
         * so both subtrees already hold their elements in heap order when readjust(parent) runs.
         * Recursion only enters null slots, which in a heap that passes integrity() form one
         * connected region at the top.
         */
        private void sadjust(int parent) {
        

            int left = parent + parent + 1;
            int right = left + 1;
                    
            if (left < bottomN.mN 
             && items[left] == null) {
                    sadjust(left);
            }
            
            if (right < bottomN.mN 
            		&& items[right] == null) {
                	sadjust(right);
            }

            readjust(parent);		// both left and right sub-trees are sorted
            // but parent is null, so readjust to the bottom.
        }


        /**
         * Null children are skipped, because after sadjust and pops a null is a hole rather than
         * the first key.
         */
        public void integrity() {
            for (int parent = 0; parent < bottomN.mN; ++parent) {
                int left = parent + parent + 1;
                
                if (left < bottomN.mN) {
                    if (items[left] != null 
                     && bottomN.compare(items[parent], items[left]) > 0) {
                        throw new IntegrityException();
                    }
                    int right = left + 1;
                    if (right < bottomN.mN) {
                        if (items[right] != null 
                         && bottomN.compare(items[parent], items[right]) > 0) {
                            throw new IntegrityException();
                        }
                    }
                }
            }
        }
    }
}
