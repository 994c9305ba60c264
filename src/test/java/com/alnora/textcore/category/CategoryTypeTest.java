/*
 * JUnit 3 tests for the type lattice. They check that serialization keeps each registered type
 * identical, that instanceOf places INVALID at the top and SELECTOR at the bottom, and that a
 * sample of subtype pairs holds. They also probe checkValid(float) for each type with lists of
 * accepted and rejected values. The suite and main methods run the class through the text runner.
 */
package com.alnora.textcore.category;

import com.alnora.util.Serialize;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CategoryTypeTest extends TestCase {
	/** turn on and off debug in this file */
	public static boolean DEBUG = false;

	public CategoryTypeTest(String name){
		super(name);
	}

	public static void testSerializable() throws Exception {
		for (int i = 0;i<CategoryType.types.size();i++)
		{
			CategoryType entry = (CategoryType) CategoryType.types.get(i);
			// Identity, not mere equality, is asserted; it holds because readResolve returns the
			// shared instance.
			Assert.assertTrue(entry == Serialize.checkSerial(entry));
		}
	}

	/** every CategoryType must be an instance of itself and of INVALID,
        * and SELECTOR must be an instance of each one */
	public static void testLessEqualAll() throws Exception {
		for (int i = 0;i<CategoryType.types.size();i++)
		{
			CategoryType first = (CategoryType) CategoryType.types.get(i);
			Assert.assertTrue(CategoryType.instanceOf(first, first));
			Assert.assertTrue(CategoryType.instanceOf(first,CategoryType.INVALID));
			Assert.assertTrue(CategoryType.instanceOf(CategoryType.SELECTOR,first));
			if (first != CategoryType.INVALID){
				// INVALID has no outgoing edges, so it sits below no other type.
				Assert.assertTrue(!CategoryType.instanceOf(CategoryType.INVALID,first));
			}
			if (first != CategoryType.SELECTOR){
				Assert.assertTrue(!CategoryType.instanceOf(first, CategoryType.SELECTOR));
			}
		}
	}

	public static void testLessEqual() throws Exception {
		// OPTIONAL reaches INTEGER through SELECTIONS; PROBABILITY only climbs through
		// SUBPROBABILITY and WEIGHT, so it misses INTEGER.
		Assert.assertTrue(CategoryType.instanceOf(CategoryType.OPTIONAL,CategoryType.INTEGER));
		Assert.assertTrue(!CategoryType.instanceOf(CategoryType.PROBABILITY,CategoryType.INTEGER));
		Assert.assertTrue(CategoryType.instanceOf(CategoryType.OPTIONAL,CategoryType.WEIGHT));
		// INTEGER and WEIGHT both sit directly under POSITIVE, so neither is below the other.
		Assert.assertTrue(!CategoryType.instanceOf(CategoryType.INTEGER,CategoryType.WEIGHT));
	}

	public static void testValidValue() throws Exception {
		// INVALID rejects nothing, hence the empty list of invalid values.
		checkValues(CategoryType.INVALID,
		    new float[]{-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY},
		    new float[]{});
		checkValues(CategoryType.STRENGTH,new float[]{-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE},
		    new float[]{Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		// The bound itself must pass, while MAX_INTD+1 is expected to fail the range test.
		checkValues(CategoryType.INTEGER,new float[]{2f,0f,1f,CategoryType.MAX_INTD},
		    new float[]{-2f,-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY,
				    CategoryType.MAX_INTD+1,-CategoryType.MAX_INTD});
		checkValues(CategoryType.POSITIVE,new float[]{1.5f,Float.MAX_VALUE},
		    new float[]{-1.5f,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		// Only single values are checked, so the tolerance rules on sums are not exercised here.
		checkValues(CategoryType.SUBPROBABILITY,new float[]{1.0f,0f,0.5f},
		    new float[]{-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		checkValues(CategoryType.PROBABILITY,new float[]{1.0f,0f,0.5f},
		    new float[]{-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		checkValues(CategoryType.SELECTIONS,new float[]{1f,0f},
		    new float[]{0.5f,-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		checkValues(CategoryType.OPTIONAL,new float[]{1f,0f},
		    new float[]{0.5f,-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
		checkValues(CategoryType.SELECTOR,new float[]{1f,0f},
		    new float[]{0.5f,-1.5f,1.5f,Float.MAX_VALUE,-Float.MAX_VALUE,Float.NaN,Float.POSITIVE_INFINITY,Float.NEGATIVE_INFINITY});
	}

	private static void checkValues(CategoryType type, float[] valid, float[] invalid) {
		for (int i = 0;i<valid.length;i++)
		{
			// The failure message carries the reason returned, which helps when an accepted value
			// is refused.
			Assert.assertTrue(""+valid[i]+":"+type.checkValid(valid[i]),type.checkValid(valid[i])==null);
		}
		for (int i = 0;i<invalid.length;i++)
		{
			Assert.assertTrue(""+invalid[i]+" null",type.checkValid(invalid[i])!=null);
		}
	}

	protected void setUp(){
	}

	protected void tearDown(){
	}

	public static Test suite(){
		// The test class is looked up once and cached in suiteClass.
		return new TestSuite(suiteClass==null?(suiteClass=loadClass("com.alnora.textcore.category.CategoryTypeTest")):suiteClass);
	}

	public static void main(String[] args){
		TestRunner.run(suite());
	}

	static Class suiteClass;

	static Class loadClass(String classname){
		try{
			return Class.forName(classname);
		}
		catch(ClassNotFoundException e)
		{
			// A missing class is turned into an Error so suite() needs no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
