package com.alnora.kea.classifier.implementation;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.Serializable;

/**
 * Incremental counting machine for CategoryStrengths instances.
 *
 * Counts supervised data into CategoryStrengths.  These can be
 * incremented and decremented.
 *
 */
public class Count implements Integrity, Serializable, VISerializable {
    // Fields
    public int mCount = 0;
    public CategoryStrengths mCats;


    /**
     * Creates a Count without any strengths attached
     */
    public Count() {
        mCats = null;
    }

    /**
     * Builds a separate strengths object and adds the source's values into it, so later changes to
     * this copy leave toCopy's strengths alone. toCopy.mCats must be non-null.
     */
    public Count(Count toCopy) {
       mCount = toCopy.mCount;
       mCats  = CategoryFactory.createCategoryStrengths(toCopy.mCats.getCategories(),toCopy.mCats.getType());
       mCats.increment(toCopy.mCats);
    }

    /**
     * Creates a Count of count = 0 - use increment to count supervised data
     * 
     * @param aCategories
     *            all the categories you want to be counted and grouped in this
     *            CategoryStrengths
     */
    public Count(Categories aCategories) {
        // The count starts at 0 and the strengths use the POSITIVE type.
        this.mCats = CategoryFactory.createCategoryStrengths(aCategories, CategoryType.POSITIVE);
    }


    public Count(Categories aCategories, CategoryType aType) {
        this.mCats = CategoryFactory.createCategoryStrengths(aCategories, aType);
    }
    
    /**
     * Allow creation from an immutable category strength
     * 
     * @param aCats
     * @throws KeaException
     *             if aCats is mutable
     */
    public Count(CategoryStrengths aCats, int aCount) {
        // aCats is held, not copied, so it must be immutable; checkImm replaces it before the
        // first change.
        if (!aCats.isImmutable()) {
            throw new KeaException("CategoryStrength not immutable:" + aCats);
        }
        this.mCats = aCats;
        this.mCount = aCount;
    }

    /**
     * Allow creation from an immutable category strength
     * 
     * @param aCats
     * @throws KeaException
     *             if aCats is mutable
     */
    public Count(CategoryStrengths aCats) {
        if (!aCats.isImmutable()) {
            throw new KeaException("CategoryStrengths not immutable:" + aCats);
        }
        this.mCats = aCats;
        // Taken as one observation, so the count is 1.
        this.mCount =1;
    }


    /**
     * Allow creation from a possibly mutable category strength
     * 
     * @param aCats
     * @throws KeaException
     *             if aCats is mutable and allowMutable is false
     */
    public Count(CategoryStrengths aCats, boolean allowMutable) {
        // With allowMutable true, aCats is held directly and is not immutable, so later increments
        // and decrements change the caller's object.
        if (!allowMutable && !aCats.isImmutable()) {
            throw new KeaException("CategoryStrengths not immutable:" + aCats);
        }
        this.mCats = aCats;
        this.mCount = 1;
    }

    /**
     * For creating subclasses or variants while maintaining immutability
     * 
     */
    public Count createCount(Count toCopy) {
        return new Count(toCopy);
    }

    /**
     * For creating subclasses or variants while maintaining immutability
     * 
     */
    public Count createCount(CategoryStrengths aCats) {
        return new Count(aCats);
    }


    /**
     * The count is 1, holding the strengths from createDecrement, which are accepted even if
     * mutable.
     */
    public static Count createCountDecrement(Categories categories) {
        return new Count(CategoryFactory.createDecrement(categories, CategoryType.POSITIVE), true);
    }

    /**
     * Allow low-level access to strengths
     *
     */
    public CategoryStrengths getStrengths() {
        return mCats;
    }

    /**
     * Copy-on-write: an immutable strengths object may be shared, so it is swapped for a private
     * copy with the same values before any change. The copy is always POSITIVE, whatever the
     * original type.
     */
    public void checkImm() {
        if (mCats.isImmutable()) {
            final CategoryStrengths newCats = CategoryFactory.createCategoryStrengths(mCats.getCategories(),
                    CategoryType.POSITIVE);
            newCats.increment(mCats);
            mCats = newCats;
        }
    }

    /**
     * 
     * @param aCategories -
     *            counts for a category list
     * 
     */
    public void increment(CategoryStrengths aCategories) {
        checkImm();
        // Every call adds one to the count, but strengths are only added when their sum is above
        // 0, so an empty observation still counts.
        mCount++;
        if (aCategories.getSum() > 0) {
            mCats.increment(aCategories);
        }
    }

    /**
     * 
     * @param aCategories -
     *            counts for a category list
     * 
     */
    public void decrement(CategoryStrengths aCategories) {
        checkImm();
        if (mCats == null) {
            throw new NullPointerException("mCats should have been incremented previously but is null");
        }
        // The count drops by one on every call, whatever the sum of aCategories.
        mCount--;
        mCats.decrement(aCategories);
    }


    /**
     * Do not adjust aCategories as it is in use!
     * 
     * @param aCategories -
     *            counts for a category list
     * 
     */
    public void decrementPositive(CategoryStrengths aCategories) {
        checkImm();
        if (mCats == null) {
            throw new NullPointerException("mCats should have been incremented previously but is null");
        }
        // Only the strengths change; mCount stays as it is.
        mCats.decrementPositive(aCategories);
    }

    public float getSum() {
        return mCats.getSum();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * @param dec -
     *            the count to subtract from this
     */
    public void subtract(Count dec, CategoryStrengths pool) {
        // mCount is replaced by dec's count minus one, e.g. dec.mCount 5 gives 4, whatever this
        // count held before.
        mCount = dec.mCount - 1;
        mCats.subtract(dec.mCats, pool);
    }

    public void subtractPositive(Count dec, CategoryStrengths pool) {
        // mCount is replaced by dec's count, unchanged.
        mCount = dec.mCount;
        mCats.subtractPositive(dec.mCats, pool);
    }


    // /////////////////////////////////////////////////////////////////////////
    // equals
    // /////////////////////////////////////////////////////////////////////////
    public boolean equals(Object test) {
        if (test == this) {
            return true;
        }
        if (test == null) {
            return false;
        }
        if (!(test instanceof Count)) {
            return false;
        }
        final Count testC = (Count) test;
        // Equal means the same count and equal strengths.
        if (mCount != testC.mCount) {
            return false;
        }

        if (!mCats.equals(testC.mCats)) {
            return false;
        }
        return true;
    }

    // /////////////////////////////////////////////////////////////////////////
    // toString
    // /////////////////////////////////////////////////////////////////////////
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }
    
    /**
     * @param aSB
     *            collects the output - this allows subclasses to add more
     *            info.
     */
    public void toString(final StringBuffer aSB) {
        aSB.append("Count count:" + mCount);
        aSB.append(" total:" + getSum() + "\n ");
        aSB.append(mCats + "\n");
        // Subclass text goes between the strengths and the end marker.
        localToString(aSB);
        aSB.append("End of Count\n");
    }

    /** Allow subclasses to add text */
    public void localToString(StringBuffer aSB) {
        //do nothing at parent level
    }

    // /////////////////////////////////////////////////////////////////////////
    // Integrity
    // /////////////////////////////////////////////////////////////////////////
    public void integrity() {
        localIntegrity();
    }

    /**
     * Rules: the count is not negative, a zero count has a zero sum, the sum is not negative, and
     * no single strength exceeds the count.
     */
    public void localIntegrity() {
        // non-negative
	
        if (mCount < 0) {
            throw new IntegrityException();
        }
        // no strengths attached: nothing more to check
        if (mCats == null) {
            return;
        }
	// an empty count has zero total
        if ((mCount == 0) && (getSum() != 0)) {
            throw new IntegrityException("count:" + mCount+" total:"+getSum());
        }
        // positive
        if (getSum() < 0) {
            throw new IntegrityException();
        }
        if (mCats == null) {
            if (getSum() != 0) {
                throw new IntegrityException("total:"+getSum());
            }
        }
        final CategoryLoop loop = mCats.getLoop();
        try {
            while (loop.next()) {
                // Each category gains at most one per counted observation, e.g. a count of 3 allows
                // strengths up to 3.0.
                if (loop.getStrength() > mCount) {
                    throw new IntegrityException("strength exceeds count:" + this);
                }
            }
        } finally {
            // forceClose() because a throw leaves the loop unfinished, and close() would then throw.
            loop.forceClose();
        }
    }

    public void globalIntegrity() {
        integrity();
    }


    // /////////////////////////////////////////////////////////////////////////
    // Flat File Support
    // /////////////////////////////////////////////////////////////////////////
    public Count(VISerializeReader aInput) throws DeSerializeException {
        aInput.elementStart("Count");
        mCount = aInput.getInt("COUNT");
        aInput.next();
        mCats = CategoryFactory.deSerializeComplete(aInput);
        aInput.elementEnd("Count");
        // Leaves the reader past the closing Count element for the caller.
        aInput.next();
    }

    public void serialize(final VISerializeWriter aOut) {
        aOut.elementStart("Count", new String[][] { { "COUNT", mCount + "" } });
        CategoryFactory.serializeComplete(mCats, aOut);
        aOut.elementEnd("Count");
    }


}
