/*
 * Checks that the char and int packed immutable strength sets, built from an array of category
 * indexes, report strength 1.0 at each listed index and 0.0 at every other index. Each test method
 * builds a frozen category set, wraps the chosen indexes in one of the two packed types and hands
 * the result to a shared checker: test for the sparse indexes, test2 for a dense low run and test3
 * for a high run. The checkers assert immutability, integrity, per-index strengths, and that the
 * loop visits only the listed indexes in ascending order.
 */
package com.alnora.textcore.category;

import com.alnora.util.xml.TestVISerialization;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class PackedTest extends TestCase {

	protected Categories categories;

	/**
	 * Index 2 is left out so the checks can see a gap: with four categories, index 2 must read 0.0
	 * and the loop must jump from 1 to 3.
	 */
	protected static final int [] sparseIndexes = { 0,1,3 };

	protected static final int [] denseIndexes = { 0,1,2,3,4,5,6,7,8,9 };

	/**
	 * These are the last ten indexes of a 100-category set, so the loop must start at 90 and stop
	 * after 99.
	 */
	protected static final int [] highIndexes = { 90,91,92,93,94,95,96,97,98,99 };

	public PackedTest (String name) {
		super(name);
	}

	public void testChar () throws Exception {
		test( new ImmutableCharPacked(categories, CategoryType.STRENGTH, sparseIndexes, sparseIndexes.length) );
	}

	public void testInt () throws Exception {
		test( new ImmutableIntPacked(categories, CategoryType.STRENGTH, sparseIndexes, sparseIndexes.length) );
	}

	// Same checks with a larger set of categories

	public void testCharLong () throws Exception {
		// Uses 30 categories instead of the four from setUp but keeps the same sparse indexes, so
		// the expected strengths and sum must not change with the number of categories.
		Categories categories = CategoryFactory.createCategories(true);

		for (int i = 0; i < 30; i++) {
			categories.createCategory(i + "");
		}

		categories.freezeCategories();

		test( new ImmutableCharPacked(categories, CategoryType.STRENGTH, sparseIndexes, sparseIndexes.length) );
	}

	// Same checks with a larger set of categories

	public void testIntLong () throws Exception {
		Categories categories = CategoryFactory.createCategories(true);

		for (int i = 0; i < 30; i++) {
			categories.createCategory(i + "");
		}

		categories.freezeCategories();

		test( new ImmutableIntPacked(categories, CategoryType.STRENGTH, sparseIndexes, sparseIndexes.length) );
	}

	public void test (AbstractCategoryStrengths catstr) throws Exception {
		Categories cats = catstr.getCategories();

		TestVISerialization.checkSerialization( new CSWrapper(cats,catstr) );

		assertTrue( catstr.isImmutable() );

		catstr.integrity();

		// Three listed indexes at 1.0 each give 1.0 + 1.0 + 1.0 = 3.0, and the delta of 0.0
		// demands an exact match.
		assertEquals( 3.0, catstr.getSum(), 0.0 );

		assertEquals( 1.0, catstr.getStrength(0), 0.0 );
		assertEquals( 1.0, catstr.getStrength(1), 0.0 );
		assertEquals( 0.0, catstr.getStrength(2), 0.0 );
		assertEquals( 1.0, catstr.getStrength(3), 0.0 );

		// The loop must yield only the nonzero entries, in index order: 0, then 1, then 3, with 2
		// skipped.
		CategoryLoop loop = catstr.getLoop();

		assertTrue( loop.next() );
		assertEquals( 1.0, loop.getStrength(), 0.0 );
		assertEquals( cats.getCategoryAtIndex(0), loop.getCategory() );
		assertEquals( 0, loop.getIndex() );

		assertTrue( loop.next() );
		assertEquals( 1.0, loop.getStrength(), 0.0 );
		assertEquals( cats.getCategoryAtIndex(1), loop.getCategory() );
		assertEquals( 1, loop.getIndex() );

		assertTrue( loop.next() );
		assertEquals( 1.0, loop.getStrength(), 0.0 );
		assertEquals( cats.getCategoryAtIndex(3), loop.getCategory() );
		assertEquals( 3, loop.getIndex() );

		// After the three listed entries, a fourth call to next must report the end.
		assertTrue( !loop.next() );

		loop.close();
	}

	public void testChar2 () {
		Categories cats = CategoryFactory.createCategories(true);
		for (int i = 0; i < 100; i++) {
			cats.createCategory(i + "");
		}
		cats.freezeCategories();
		test2( new ImmutableCharPacked(cats, CategoryType.STRENGTH, denseIndexes, denseIndexes.length) );
	}

	public void testInt2 () {
		Categories cats = CategoryFactory.createCategories(true);
		for (int i = 0; i < 100; i++) {
			cats.createCategory(i + "");
		}
		cats.freezeCategories();
		test2( new ImmutableIntPacked(cats, CategoryType.STRENGTH, denseIndexes, denseIndexes.length) );
	}

	public void test2 (AbstractCategoryStrengths catstr) {
		catstr.getCategories();

		assertTrue( catstr.isImmutable() );
		assertTrue( !catstr.isEmpty() );

		catstr.integrity();

		for (int i = 0; i < 10; i++) {
			assertEquals( 1.0, catstr.getStrength(i), 0.0 );
		}

		for (int i = 10; i < 100; i++) {
			assertEquals( 0.0, catstr.getStrength(i), 0.0 );
		}

		// count starts at the first listed index, so each visited index must be exactly one past
		// the previous one; finishing at 10 proves all of 0 to 9 were visited, with none skipped
		// or repeated.
		int count = 0;
		CategoryLoop loop = catstr.getLoop();

		while ( loop.next() ) {
			assertEquals( count, loop.getIndex() );
			assertEquals( 1.0, loop.getStrength(), 0.0 );
			count++;
		}

		loop.close();

		assertEquals(10, count);
	}

	public void testChar3 () {
		Categories cats = CategoryFactory.createCategories(true);
		for (int i = 0; i < 100; i++) {
			cats.createCategory(i + "");
		}
		cats.freezeCategories();
		test3( new ImmutableCharPacked(cats, CategoryType.STRENGTH, highIndexes, highIndexes.length) );
	}

	public void testInt3 () {
		Categories cats = CategoryFactory.createCategories(true);
		for (int i = 0; i < 100; i++) {
			cats.createCategory(i + "");
		}
		cats.freezeCategories();
		test3( new ImmutableIntPacked(cats, CategoryType.STRENGTH, highIndexes, highIndexes.length) );
	}

	public void test3 (AbstractCategoryStrengths catstr) {
		catstr.getCategories();

		assertTrue( catstr.isImmutable() );

		catstr.integrity();

		for (int i = 90; i < 100; i++) {
			assertEquals( 1.0, catstr.getStrength(i), 0.0 );
		}

		for (int i = 0; i < 90; i++) {
			assertEquals( 0.0, catstr.getStrength(i), 0.0 );
		}

		// Starting at 90 and finishing at 100 shows the loop began at the first high index and
		// visited all ten without gaps, passing over the 90 zero entries before it.
		int count = 90;
		CategoryLoop loop = catstr.getLoop();

		while ( loop.next() ) {
			assertEquals( count, loop.getIndex() );
			assertEquals( 1.0, loop.getStrength(), 0.0 );
			count++;
		}

		loop.close();

		assertEquals(100, count);
	}

	protected void setUp() throws Exception {
		// Four frozen categories, a to d at indexes 0 to 3, are shared by testChar and testInt;
		// the other tests build their own sets.
		categories = new DefaultCategories(true);

		categories.createCategory("a");
		categories.createCategory("b");
		categories.createCategory("c");
		categories.createCategory("d");

		categories.freezeCategories();
	}

	protected void tearDown() {
		categories = null;
	}

	public static Test suite() {
		// The test class is looked up by name once and kept in testClass for later calls.
		return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.category.PackedTest")) : testClass );
	}
	public static void main (String [] args) {
		junit.textui.TestRunner.run( suite() );
	}
	static Class testClass;
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an Error, so suite needs no throws clause.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
