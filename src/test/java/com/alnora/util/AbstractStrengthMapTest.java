package com.alnora.util;

import com.alnora.util.integrity.Integrity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

/**
 * Contract tests for StrengthMap. Values must be non-null, finite Floats; null keys throw
 * NullPointerException; after freeze() every mutator throws ImmutableException.
 */
public abstract class AbstractStrengthMapTest extends TestCase {
	protected StrengthMap mMap;

	public AbstractStrengthMapTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		mMap = getStrengthMap();
		// getStrengthMap must return an empty, unfrozen map: later tests assert size 0 and
		// !isImmutable on it.
		integrityCheck();
	}

	protected void tearDown() {
		mMap = null;
	}

	/**
	 * Maps that also implement Integrity have their internal state checked here; any other map
	 * skips the check.
	 */
	protected void integrityCheck() {
		if (mMap instanceof Integrity) {
			((Integrity)mMap).globalIntegrity();
		}
	}

	public abstract StrengthMap getStrengthMap();

	/*
	 * Test for String toString()
	 */
	public void testToString() {
		String values;

		values = mMap.toString();

		// XXX Not a sufficient test since we require a specific form of
		// Write a custom equals to verify the result
	}

	/*
	 * Test for long hashCode()
	 */
	public void testHashCode() {
		// hashCode is an int widened to long. The test requires the hash to change after one put,
		// which this map must guarantee.
		long initialHash;
		initialHash = mMap.hashCode();

		/* first verify two successive calls */
		assertEquals(initialHash, mMap.hashCode());

		/* verify after a change that we get a change in the hash */
		mMap.put("a", new Float(1.0f));
		integrityCheck();
		assertTrue(initialHash != mMap.hashCode());
	}

	/*
	 * Test for boolean equals(Object)
	 */
	public void testEquals() {
	}

	/*
	 * Test for Collection values()
	 */
	public void testValues() {
	}

	/*
	 * Test for Object get(Object)
	 */
	public void testGet() {
		assertNull(mMap.get("a"));

		mMap.put("a", new Float(1.0f));

		assertEquals(new Float(1.0f), mMap.get("a"));

		// ensure that we can get and string values after calling get() and put
		mMap.toString();
		integrityCheck();
	}

	/*
	 * Test for Object put(Object, Object)
	 */
	public void testPut() {
		mMap.put("a", new Float(1.0f));

		// verify that we don't accept null values
		try {
			mMap.put("a", null);

			// "a" already holds a value here, so a null must be rejected even when it would
			// replace an existing entry.
			fail("Put should only accept non-null values");
		} catch (NullPointerException e) {
			// expected
		}

		// verify that we reject any values that are not Float
		try {
			mMap.put("a", "b");

			fail("Put should only accept Float values");
		} catch (IllegalArgumentException e) {
			// expected
		}

		// verify that we reject any operation that would change us if we are
		// immutable
		mMap.freeze();

		try {
			// After freeze, even a put that leaves the contents unchanged (same key, same value)
			// must throw.
			mMap.put("a", new Float(1.0f));
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		integrityCheck();
	}
	
	/**
	 * Make sure infinity and Nan are not accepted
	 */
	public void testPutInValid() {
		// Only finite values are valid: both infinities and NaN throw ValidityException.
		try {
			mMap.put("a", new Float(Float.NEGATIVE_INFINITY));
			fail("Should have thrown a ValidityException");
		} catch (StrengthMap.ValidityException e) {
			// Expected.
		}

		try {
			mMap.put("a", new Float(Float.POSITIVE_INFINITY));
			fail("Should have thrown a ValidityException");
		} catch (StrengthMap.ValidityException e) {
			// Expected.
		}

		try {
			mMap.put("a", new Float(Float.NaN));
			fail("Should have thrown a ValidityException");
		} catch (StrengthMap.ValidityException e) {
			// Expected.
		}

		// XXX check valid values too
		integrityCheck();
	}

	/*
	 * Test for void clear(), int size()
	 */
	public void testSizeClear() {
		assertEquals(0, mMap.size());
		mMap.put("a", new Float(1.0f));
		assertEquals(1, mMap.size());

		mMap.clear();
		integrityCheck();
		assertEquals(0, mMap.size());

		mMap.freeze();

		try {
			// clear on an already empty map still throws once frozen.
			mMap.clear();
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		// ensure that we can print after clear and immutable error
		mMap.toString();
	}

	/*
	 * Test for Object remove(Object key), size()
	 */
	public void testRemove() {
		mMap.put("a", new Float(1.0f));
		mMap.put("b", new Float(2.0f));

		assertEquals(2, mMap.size());

		mMap.remove("b");
		assertEquals(1, mMap.size());

		mMap.remove("a");
		assertEquals(0, mMap.size());

		// verify Null key
		try {
			// Null keys throw on remove instead of being treated as absent.
			mMap.remove(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		// verify immutability
		mMap.put("a", new Float(1.0f));
		mMap.freeze();
		try {
			mMap.remove("a");
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		integrityCheck();
	}

	/*
	 * Test for Set keySet(), size()
	 */
	public void testKeySet() {
		Set set;

		assertEquals(0, mMap.keySet().size());

		mMap.put("a", new Float(1.0f));
		mMap.put("b", new Float(1.0f));

		set = mMap.keySet();

		assertEquals(2, set.size());

		assertTrue(set.contains("a"));
		assertTrue(set.contains("b"));

		integrityCheck();
	}

	/*
	 * Test for Set entrySet(), size()
	 */
	public void testEntrySet() {
		Set        set;
		Iterator   iter;
		Map.Entry  entry;

		assertEquals(0, mMap.entrySet().size());

		mMap.put("b", new Float(1.0f));

		set = mMap.entrySet();

		assertEquals(1, set.size());

		// verify contents
		iter = set.iterator();

		assertTrue(iter.hasNext());

		entry = (Map.Entry)iter.next();
		assertEquals("b", entry.getKey());
		assertEquals(new Float(1.0f), entry.getValue());

		integrityCheck();
	}

	/*
	 * Test for boolean isEmpty()
	 */
	public void testIsEmpty() {
		assertTrue(mMap.isEmpty());
		mMap.put("a", new Float(1.0f));
		assertTrue(!mMap.isEmpty());
		mMap.clear();
		assertTrue(mMap.isEmpty());

		// ensure that we can print after clear
		mMap.toString();
		integrityCheck();
	}

	/*
	 * Test for boolean containsValue(Object)
	 */
	public void testContainsValue() {
		assertTrue(!mMap.containsValue(new Float(1.0f)));
		mMap.put("a", new Float(1.0f));
		assertTrue(mMap.containsValue(new Float(1.0f)));
		// A null value returns false here, whereas containsKey(null) throws.
		assertTrue(!mMap.containsValue(null));

		integrityCheck();
	}

	/*
	 * Test for boolean containsKey(Object)
	 */
	public void testContainsKey() {
		assertTrue(!mMap.containsKey("a"));
	
		mMap.put("a", new Float(1.0f));
	
		assertTrue(mMap.containsKey("a"));

		integrityCheck();

		try {
			mMap.containsKey(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}
	}

	/*
	 * Test for void putAll(Map)
	 */
	public void testPutAll() {
		// for non immutable maps verify that we get a NullPointer for null
		try {
			mMap.putAll(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		/* XXX More to be done
		 * put(A)
		 * putAll(B)
		 * map should now be B
		 */

		// If (Map) immutable its illegal to call putAll
		mMap.freeze();

		try {
			// Once frozen, putAll(null) must throw ImmutableException rather than
			// NullPointerException.
			mMap.putAll(null);
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}
	}

	/*
	 * Test for float getStrength(Object)
	 */
	public void testGetStrength() {
		// A missing key reads as strength 0 rather than failing.
		assertEquals( mMap.getStrength("a"), 0.0, 0.01);

		mMap.put("a", new Float(1.0f));
		integrityCheck();

		assertEquals(mMap.getStrength("a"), 1.0, 0.01);

		try {
			mMap.getStrength(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}
	}

	/*
	 * Test for void setStrength(Object, float)
	 */
	public void testSetStrength() {
		mMap.setStrength("a", 1.0f);

		assertEquals(mMap.getStrength("a"), 1.0f, 0.01f);

		integrityCheck();

		// verify Null Key
		try {
			mMap.setStrength(null, 1.0f);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		mMap.freeze();

		try {
			mMap.setStrength("a", 1.0f);
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		integrityCheck();
	}

	/*
	 * Test for void increment(Object, float)
	 */
	public void testIncrement() {
		mMap.setStrength("a", 1.0f);

		mMap.increment("a", 1.0f);

		integrityCheck();

		assertEquals(mMap.getStrength("a"), 2.0f, 0.01f);

		// verify Null Key
		try {
			mMap.increment(null, 1.0f);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		// increment on an absent key starts from 0: two increments of 1 give 2.
		mMap.increment("b", 1.0f);
		mMap.increment("b", 1.0f);

		assertEquals(mMap.getStrength("b"), 2.0f, 0.01f);

		/*
		 * XXX verify with negative increment
		 * 
		 * XXX Should we verify that in sort of the second value i.e. post(-1)
		 */

		mMap.freeze();

		try {
			mMap.increment("a", 1.0f);
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		// ensure that we can grow the string even after an exception
		integrityCheck();
		mMap.toString();
	}

	/*
	 * Test for void decrement(Object, float)
	 */
	public void testDecrement() {
		mMap.setStrength("a", 1.0f);

		mMap.decrement("a", 1.0f);

		integrityCheck();

		// 1 - 1 leaves exactly 0 within 0.0001.
		assertEquals(mMap.getStrength("a"), 0.0, 0.0001);

		// verify Null Key
		try {
			mMap.decrement(null, 1.0f);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		// verify negatives
		mMap.decrement("b", -1.0f);

		// XXX Make an Integrity method for validity checking that would catch
		// case this in verifyIntegrity.
		mMap.freeze();

		try {
			mMap.decrement("a", 1.0f);
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		// ensure that we can grow the string even after an exception
		mMap.toString();
		integrityCheck();
	}

	/*
	 * Test for void decrementPositive(Object, float)
	 */
	public void testDecrementPositive() {
		mMap.setStrength("a", 1.0f);

		mMap.decrementPositive("a", 1.0f);

		integrityCheck();
		
		assertEquals(mMap.getStrength("a"), 0.0f, 0.0f);

		// cannot be less than zero
		mMap.setStrength("c", 1.0f);
		// decrementPositive stops at 0: 1 - 2 gives 0, not -1.
		mMap.decrementPositive("c", 2.0f);
		integrityCheck();
		assertEquals(mMap.getStrength("c"), 0.0f, 0.0f);

		// verify Null Key
		try {
			mMap.decrementPositive(null, 1.0f);

			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
		}

		// verify negatives
		mMap.decrementPositive("b", -1.0f);

		mMap.freeze();

		try {
			mMap.decrementPositive("a", 1.0f);
			fail("Expected ImmutableException");
		} catch (StrengthMap.ImmutableException e) {
		}

		// ensure that we can grow the string even after an exception
		mMap.toString();
		integrityCheck();
	}

	/*
	 * Test for Iterator getStrengthIterator()
	 */
	public void testGetStrengthIterator() {
		Iterator   iter;
		
		// Get Iterator
		iter = mMap.getStrengthIterator();
		
		// Verify that each entry is Valid
		while (iter.hasNext()) {
			Map.Entry entry;
			
			entry = (Map.Entry) iter.next();
			// Every entry must hold a Float that passes StrengthMap.Valid.isValid. On a fresh map
			// the loop may not run at all.
			assertTrue(StrengthMap.Valid.isValid( ( (Float) entry.getValue()).floatValue()));
		}
		
		integrityCheck();
	}

	/*
	 * Test for float getSum()
	 */
	public void testGetSum() {
		mMap.setStrength("b", 3.0f);
		mMap.increment("b", 1.0f);

		mMap.setStrength("a", 1.0f);
		mMap.increment("a", 2.0f);

		// b is 3 + 1 = 4 and a is 1 + 2 = 3, so the sum must be 7.
		assertEquals(mMap.getSum(), (4.0f + 3.0f), 0.01f);
		integrityCheck();

		mMap.toString();
	}

	/*
	 * Test for boolean isImmutable()
	 */
	public void testIsImmutable() {
		assertTrue(!mMap.isImmutable());
		mMap.freeze();
		assertTrue(mMap.isImmutable());
		integrityCheck();
	}

	/*
	 * Test for void freeze()
	 */
	public void testFreeze() {
	}
}
