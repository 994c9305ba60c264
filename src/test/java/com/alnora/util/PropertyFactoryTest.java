/*
 * Exercises the registration-key properties from PropertyFactory under JUnit 3. Both tests share
 * the instance from getProtected. That call loads and verifies the key on first use and exits the
 * JVM if no valid key is found, so a valid key must be reachable before the suite runs. One test
 * calls each mutating or view method and expects a RuntimeException; the other checks lookups of a
 * missing key and of the required expiry key.
 */
package com.alnora.util;

import java.util.Hashtable;
import java.util.Properties;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for <code>PropertyFactory</code>.
 */
public class PropertyFactoryTest extends TestCase
{
	public PropertyFactoryTest(String name)
	{
		super(name);
	}

	/**
	 * Try to modify sealed properties.
	 */
	public void testProtectedPropertiesReadOnly()
	{
		// Each call below must throw. If one returns instead, it reaches Assert.fail, whose
		// AssertionFailedError is an Error and not a RuntimeException, so it escapes the catch and
		// fails the test.
		final PropertyFactory.ProtectedProperties sp = PropertyFactory.getProtected();
		try
		{
			sp.setProperty("pox", "fox");
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.put("pox", "fox");
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.putAll(new Hashtable());
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.clear();
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.clone();
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.remove("expiry");
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.keySet();
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.entrySet();
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
		try
		{
			sp.values();
			Assert.fail("Illegal modification permitted");
		}
		catch (final RuntimeException rex)
		{
			;
		}
	}

	/**
	 * Simple test to make sure that the sealed properties
	 * method getProperty returns null if a property does not exist.
	 * The expiry sealed property should be there since
	 * we require it.
	 */
	public void testProtectedGet()
	{
		final Properties sp = PropertyFactory.getProtected();
		Assert.assertEquals(null, sp.getProperty("poxal frangrance frankenstein overdrive"));
		final String value = sp.getProperty("expiry");
		Assert.assertTrue(!value.equals(""));
		// A dated expiry must parse as yyyy-MM-dd, which always gives ten characters; "never" is
		// the only undated value the expiry checks accept.
		Assert.assertTrue("never".equals(value) || 10 == value.length());
	}

	/**
	 * constructs the test suite
	 */
	public static Test suite()
	{
		return new TestSuite(PropertyFactoryTest.class);
	}

	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}
}
