package com.alnora.textcore.document;

import com.alnora.util.AbstractStrengthMapTest;
import com.alnora.util.StrengthMap.ImmutableException;
import com.alnora.util.StrengthMap.ValidityException;

import java.util.Iterator;
import java.util.Map;

/**
 * Abstract test case for {@link Map}'s which extend {@link StringCounts}
 * functionality.
 *
 */

public abstract class AbstractStringCountsTest extends AbstractStrengthMapTest {

	public AbstractStringCountsTest(String name) {
		super(name);
	}

	/**
	 * Tests that the {@link StringCounts#put} method correctly throws a
	 * {@link ValidityException} when called with inappropriate values.
	 */
	public void testPutInValid() {
		// Negative infinity, positive infinity, NaN and negative counts must each be rejected with
		// ValidityException.
		try {
			((StringCounts)mMap).put("a",new Float(Float.NEGATIVE_INFINITY));
			fail("Should have thrown a ValidityException");
		} catch(ValidityException expected) { /* pass */ }
		try {
			((StringCounts)mMap).put("a",new Float(Float.POSITIVE_INFINITY));
			fail("Should have thrown a ValidityException");
		} catch(ValidityException expected) { /* pass */ }
		try {
			((StringCounts)mMap).put("a", new Float(Float.NaN));
			fail("Should have thrown a ValidityException");
		} catch(ValidityException expected) { /* pass */ }
		try {
			((StringCounts)mMap).put("a",new Float(-1.0));
			fail("Should have thrown a ValidityException");
		} catch(ValidityException expected) { /* pass */ }
	}

	/**
	 * Tests that {@link StringCounts#getCount} methods does what is expected.
	 */
	public void testGetCount() {
		((StringCounts)mMap).put("a", new Float(1.0));
		// A count stored with put is read back with getCount, within a tolerance of 0.01.
		assertEquals(((StringCounts)mMap).getCount("a"), 1.0, 0.01);
		try {
			((StringCounts)mMap).getCount(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) { /* pass */ }
	}

	/**
	 * Tests that {@link StringCounts#setCount} methods does what is expected.
	 */
	public void testSetCount() {
		((StringCounts)mMap).setCount("a", 1.0f);
		assertEquals(((StringCounts)mMap).getCount("a"), 1.0f, 0.01f);
		try {
			((StringCounts)mMap).setCount(null, 1.0f);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) { /* pass */ }
        ((StringCounts)mMap).freeze();
		try {
			((StringCounts)mMap).setCount("a", 1.0f);
			fail("Expected ImmutableException");
		} catch (ImmutableException e) { /* pass */ }
	}

	/**
	 * Test the {@link StringCounts#getStringCountIterator} method.
	 */
	public void testGetStringCountIterator() {
		// Every value the iterator yields must pass StringCounts.Valid. On an empty map the loop
		// checks nothing.
		Iterator i = ((StringCounts)mMap).getStringCountIterator();
		while(i.hasNext()) {
			assertTrue(StringCounts.Valid.isValid(((Float)((Map.Entry)i.next()).getValue()).floatValue()));
		}
	}

}
