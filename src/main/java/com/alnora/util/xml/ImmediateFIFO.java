package com.alnora.util.xml;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.util.ArrayList;
import java.util.Map;

/**
 * An implemenation of FIFO. Also implements
 * com.alnora.util.integrity.Integrity for enhanced debugging support
 *
 */
class ImmediateFIFO implements FIFO, Integrity {
	final ArrayList mTypes = new ArrayList();
	final ArrayList mNames = new ArrayList();
	final private ArrayList mMaps = new ArrayList();

	/**
	 * mIndex is the index of the current object being pointed at in the fifo.
	 *
	 * Value of -1 implies next() has not yet been called, and so mIndex does
	 * not yet refer to an actual entry.
	 *
	 * The maximum value for mIndex is size() due to the protocol where an
	 * immediate calls of next() with A size() of 0 will get the caller to an
	 * index value == size()
	 *
	 */
	private int mIndex = -1;

	/**
	 * This is the number of objects currently in the FIFO.
	 */
	private int mSize = 0;

	/**
	 * Add a token onto the end of the FIFO chain, and update the size
	 * @param type
	 * @param name
	 * @param map
	 */
	public void add(XMLIterator.Type type, String name, Map map) {
		mTypes.add(type);
		mNames.add(name);
		mMaps.add(map);
		mSize++;
	}

	/**
	 * Advance to the next element of the FIFO chain.
	 */
	public boolean next() {
		// if at the end, do nothing
		if (mIndex < mSize) {
			mIndex++;
		}
		// if mIndex is at the end, then there are no more
		// elements
		return (mIndex < mSize);
	}

	/**
	 * Get the name of the current element.
	 */
	public String getName() {
		if (mIndex < 0 || mIndex == mSize)
			return null;

		return (String) mNames.get(mIndex);
	}

	/**
	 * Get the attributes of the current element.
	 */
	public Map getMap() {
		if (mIndex < 0 || mIndex == mSize)
			return null;

		return (Map) mMaps.get(mIndex);
	}

	/**
	 * Get the type of the current element.
	 */
	public Type getType() {
		if (mIndex < 0 || mIndex == mSize)
			return null;

		return (Type) mTypes.get(mIndex);
	}

	public void integrity() {
		// index must always be >= -1
		if (mIndex < -1 || mIndex > mTypes.size())
			throw new IntegrityException("mIndex out of range:" + mIndex + ":"
					+ mTypes.size());
		// test sizes
		int count = mTypes.size();
		if (mSize != count)
			throw new IntegrityException();
		if (mNames.size() != count)
			throw new IntegrityException();
		if (mMaps.size() != count)
			throw new IntegrityException();
	}

	public void globalIntegrity() {
		integrity();
		// test for correct types
		for (int i = 0; i < mTypes.size(); i++) {
			if (!(mTypes.get(i) instanceof Type))
				throw new IntegrityException();
			if (!(mNames.get(i) instanceof String))
				throw new IntegrityException();
			if (!(mMaps.get(i) instanceof Map))
				throw new IntegrityException();
		}
	}
}
