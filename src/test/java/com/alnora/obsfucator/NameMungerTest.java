package com.alnora.obsfucator;

import java.util.HashSet;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class NameMungerTest extends TestCase {
	public NameMungerTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(NameMungerTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Test we receive errors for bad inputs.
	 *
	 */
	public void testMungeIllegalArgs() {
		try {
			NameMunger.munge("test", null);
			Assert.fail("Bad salt made it");
		} catch (IllegalArgumentException e) {
		}
		try {
			NameMunger.munge("test", new byte[]{});
			Assert.fail("Bad salt made it");
		} catch (IllegalArgumentException e) {
		}
		try {
			NameMunger.munge(null, new byte[] {0});
			Assert.fail("Bad string made it");
		} catch (IllegalArgumentException e) {
		}
		try {
			NameMunger.munge("", new byte[] {0});
			Assert.fail("Bad salt made it");
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Very basic name munging test
	 *
	 */
	public void testMunge() {
		HashSet tracker = new HashSet();
		byte[] hashSalt = new byte[1];

		// 5 names × 256 salts = 1280 results, each 26 characters and all different.
		String[] names = new String[] {"A", "B", "test", "com/alnora/util", "com/alnora/NameMunger.class"};
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < 256; j++) {
				// Only this one salt byte changes, so every salt value must give a different
				// result.
				hashSalt[0] = (byte) j;
				String result = new String(NameMunger.munge(names[i], hashSalt));
				Assert.assertEquals(26, result.length());
				// The set keeps results across all names, so a match between two different names
				// also fails.
				if (tracker.contains(result)) {
					Assert.fail("Security violation");
				}
				tracker.add(result);

				// Iterate through and make sure there are none of the blatently obtuse characters.
				for (int k = 0; k < result.length(); k++) {
					char c = result.charAt(k);
					// Allowed are 0-9, B-T and V-X: 10 + 19 + 3 = 32 characters, the size of the
					// substitution table.
					if (c == 'A' || c == 'U' || c > 'X' || c < '0' || (c > '9' && c < 'A'))
						Assert.fail("Security violation: " + c + " in " + result);
				}
			}
		}
	}

	/**
	 * Minor variance in hashSalt to arrive at non-coincidence, with a decent choice of hashSalt.
	 */
	public void testMungeDecentSalt() {
		HashSet tracker = new HashSet();
		// Only the first of the four salt bytes varies; the other three stay fixed.
		byte[] hashSalt = new byte[] { 42, 12, 17, -4 };

		for (int j = 0; j < 256; j++) {
			hashSalt[0] = (byte)j;
			String result = new String(NameMunger.munge("test", hashSalt));
			assertEquals(26, result.length());
			if (tracker.contains(result)) {
				Assert.fail("Security violation");
			}
			tracker.add(result);

			// Iterate through and make sure there are none of the blatently obtuse characters.
			for (int k = 0; k < result.length(); k++) {
				char c = result.charAt(k);
				if (c == 'A' || c == 'U' || c > 'X' || c < '0' || (c > '9' && c < 'A'))
					Assert.fail("Security violation: " + c + " in " + result);
			}
		}
	}
}
