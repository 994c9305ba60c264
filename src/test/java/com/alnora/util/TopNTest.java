/*
 * Exercises TopN through add, clear, size, the unordered iterator and the ordered iterator, and
 * checks that a copy made by Serialize.clone keeps its items and still accepts new ones. The check
 * helper compares size() and the values from iterator(), which come out in heap-array order with
 * empty slots skipped. The checkOrdered helper compares the values from orderedIterator(), which
 * come out in ascending order.
 */
package com.alnora.util;

import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TopNTest
	extends TestCase
{
	public static boolean DEBUG = false;

	public TopNTest(String name)
	{
		super(name);
	}

	public static void test1()
		throws Exception
	{
		TopN n=new TopN( 1 );

		check( n, new int[] {} );
		Assert.assertTrue( n.add( new Integer( 10 ) ) );
		check( n, new int[] { 10 } );

		// With capacity 1 the only item is the root 10; 5 is not greater than it, so add returns
		// false and the contents stay {10}.
		Assert.assertTrue( !n.add( new Integer( 5 ) ) );

		Assert.assertTrue( n.add( new Integer( 15 ) ) );
		check( n, new int[] { 15 } );

		n.clear();
		check( n, new int[] {} );
	}

	public static void test6()
		throws Exception
	{
		TopN n=new TopN( 6 );

		check( n, new int[] { } );
		checkOrdered( n, new int[] { } );
		Assert.assertTrue( n.add( new Integer( 10 ) ) );
		check( n, new int[] { 10 } );
		checkOrdered( n, new int[] { 10 } );

		Assert.assertTrue( n.add( new Integer( 5 ) ) );
		Assert.assertTrue( n.add( new Integer( 15 ) ) );
		Assert.assertTrue( n.add( new Integer( 2 ) ) );
		checkOrdered( n, new int[] { 2, 5, 10, 15 } );
		Assert.assertTrue( n.add( new Integer( 1 ) ) );
		checkOrdered( n, new int[] { 1, 2, 5, 10, 15 } );
		Assert.assertTrue( n.add( new Integer( 7 ) ) );
		// This is the heap layout in slot order: each parent is no greater than its children (1≤5,
		// 1≤2, 5≤10, 5≤15, 2≤7).
		check( n, new int[] { 1, 5, 2, 10, 15, 7 } );
		checkOrdered( n, new int[] { 1, 2, 5, 7, 10, 15 } );
		// The TopN is full and 0 is not greater than the root 1, so it is rejected and the layout
		// is unchanged.
		Assert.assertTrue( !n.add( new Integer( 0 ) ) );
		check( n, new int[] { 1, 5, 2, 10, 15, 7 } );
		checkOrdered( n, new int[] { 1, 2, 5, 7, 10, 15 } );

		n.clear();
		check( n, new int[] {} );
		checkOrdered( n, new int[] {} );
	}

	/** A TopN with the default comparator is serialized with its items and keeps working. */
	public static void testSerialize()
		throws Exception
	{
		TopN n=new TopN( 2 );
		n.add( new Integer( 10 ) );
		n.add( new Integer( 5 ) );
		final TopN copy=(TopN) Serialize.clone( n );
		checkOrdered( copy, new int[] { 5, 10 } );
		// The copy is full with {5, 10}; 7 beats the root 5, so 5 is dropped and 7 is kept.
		Assert.assertTrue( copy.add( new Integer( 7 ) ) );
		checkOrdered( copy, new int[] { 7, 10 } );
	}

	private static void check( final TopN n,
							   final int[] expected )
	{
		Assert.assertEquals( expected.length, n.size() );
		final Iterator iterator=n.iterator();

		for( int i=0; i<expected.length; i++ )
		{
			Assert.assertTrue( iterator.hasNext() );
			final int actual=((Integer)iterator.next()).intValue();
			Assert.assertEquals( expected + ":" + Dump.toString(n),
								 expected[i],
								 actual );
		}
		// With all expected values consumed, no non-null slot may remain, or the size and contents
		// disagree.
		Assert.assertTrue( !iterator.hasNext() );
	}

	private static void checkOrdered( final TopN n,
									  final int[] expected )
	{
		final Iterator iterator=n.orderedIterator();

		for( int i=0; i<expected.length; i++ )
		{
			Assert.assertTrue( expected + ":" + Dump.toString(iterator),
							   iterator.hasNext() );
			final int actual=((Integer)iterator.next()).intValue();
			Assert.assertEquals( expected + ":" + Dump.toString(n),
								 expected[i],
								 actual );
		}
		Assert.assertTrue( !iterator.hasNext() );
	}

	protected void setUp()
	{
	}

	protected void tearDown()
	{
	}

	static Class testClass;

	static Class classForName( String clazz )
	{
		try
		{
			return Class.forName( clazz );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	public static Test suite()
	{
		return new TestSuite( ( testClass == null)
							  ? testClass = classForName( "com.alnora.util.TopNTest" )
							  : testClass );
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
