package com.alnora.util;

import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializableUtil;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** 
 * Table implementation for previously computed values of a function.
 * The table will automatically grow as needed if an attempt to
 * access a value outside the currently computed table takes place.
 * Negative indices will throw ArrayIndexOutOfBound
 * Exceptions.
 *
 * Subclasses of Table must override the function method to supply a
 * method to compute invalid entries.
 * 
 * The user is responsible for input values that are too "small" or
 * "big" to be used in the implemented function.
 *
 */
public abstract class Table implements Serializable, VISerializable
{
    public static final String TABLE_TAG = "Table";
    public static final boolean DEBUG = false;
    // Initial size of array
    public static final int INIT_SIZE = 1000;

    /**
     * This field is not serialized. readObject resets it to empty, so values are recomputed on
     * first access.
     */
    protected transient float[] mTable = new float[0];

    /** 
     * Table for others to subclass
     */
    public Table()
    {
    }

    Table(VISerializeReader reader)
    {
    }

    public void serialize(VISerializeWriter writer) {
        VISerializableUtil.serialize(TABLE_TAG, writer, this);
    }

    /**
     * Method to compute a new value for the specified index. The index
     * is guaranteed to be non-Negative
     */
    public abstract float function(int k);
    

    /**
     * Get the value at index
     * If the value was computed prior to construction or the last 
     * use of recompute, the value will be returned immediately. 
     * If the value is completely new a new value will be computed 
     * for the index and returned 
     */
    public float value(int index)
    {
        // The fast path relies on the bounds exception instead of a length check. A negative index
        // is rethrown and never triggers a resize.
        try {
            return mTable[index];
        } catch (IndexOutOfBoundsException e) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(index);
            }
        }
        // found an index greater than size
        resize(index);
        return mTable[index];
    }

    /**
     * Recompute the table.
     */
    public synchronized void recompute()
    {
        // Replicate the recompute code, 
        // don't use resize to prevent double allocations
        for(int k = 0;k < mTable.length;k++) {
            // Only existing entries are refreshed and the size is kept; an empty table stays
            // empty.
            mTable[k] = function(k);
        }
    }

    private synchronized void resize(final int high)
    {
        // Indexes below 1000 give 1000 entries; others give 2*(high+1). Index 1000 gives 2002, and
        // index 2000 gives 4002. Every entry is recomputed, including ones already cached.
        if (high < mTable.length) {
            return;
        }
        int newsize = high < INIT_SIZE? INIT_SIZE : 2*(high+1);
        final float[] table = new float[newsize];
        for(int k = 0;k < newsize;k++) {
            table[k] = function(k);
        }
        mTable = table;
    }
    
    /** 
     * Dump table to a string
     */
    public String toString()
    {
        final StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    /**
     * Dump the table to a StringBuffer
     */
    public void toString(final StringBuffer sb)
    {
        sb.append("Table[" + mTable.length + "]\n");
        for(int k = 0;k < mTable.length;k++) {
            sb.append("[" + k + "]=" + mTable[k]);
            // This calls function for each entry, so a dump costs as much as a full recompute. It
            // shows the cached and freshly computed values side by side.
            sb.append(" exact:" + function(k) + "\n");
        }
        sb.append("End Table\n");
    }

    private void readObject(final ObjectInputStream s) 
        throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        // The restored table starts empty and is refilled on the next value call.
        mTable = new float[0];
    }
}
