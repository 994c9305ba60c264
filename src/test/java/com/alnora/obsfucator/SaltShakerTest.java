/*
 * Calls SaltShaker.randomHexString 100 times and checks that each result is non-null, 32
 * characters of lowercase hex, and unlike every earlier result.
 */
package com.alnora.obsfucator;

import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SaltShakerTest extends TestCase {
	public SaltShakerTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(SaltShakerTest.class);
	}

	public static void main(String args[]) {
		TestRunner.run(suite());
	}

	public void testVigorousShaking() {
		Set uniqueness = new HashSet();
		// Seeding the set with the all-0 and all-f strings makes either output fail the uniqueness
		// assertion as well.
		uniqueness.add("00000000000000000000000000000000");
		uniqueness.add("ffffffffffffffffffffffffffffffff");
		try
		{
			for (int j = 0; j < 100; j++)
			{
				String val = SaltShaker.randomHexString();
				if (val == null)
				{
					fail("Return was null");
				}
				else
				{
					// 32 is two hex digits for each of the 16 digest bytes.
					assertEquals(32, val.length());
					assertTrue(!uniqueness.contains(val));
					for (int i = 0; i < val.length(); i++)
					{
						// Only lowercase digits are allowed, matching what Integer.toHexString
						// produces.
						switch (val.charAt(i))
						{
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							break;
						default:
							fail("Bad char: " + val.charAt(i));
						}
					}
					uniqueness.add(val);
				}
			}
		}
		catch (NoSuchAlgorithmException e)
		{
			fail("SHA not available");
		}
	}
}
