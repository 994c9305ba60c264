/*
 * Tests ImmutableBinaryProbability over two categories, a and b, using the fixtures of
 * AbstractImmutableStrengthsTest. Many checks follow from the linked pair: writing one category
 * sets the other to one minus it, getSum is fixed at 1, and a fresh object reads a = 0 and b = 1.
 * Other tests check that category sets of the wrong size are refused, and that loops, selectors
 * and XML output show both derived strengths. Serialization goes through Serialize.checkSerial and
 * TestVISerialization.checkSerialization.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ImmutableBinaryProbabilityTest
	extends AbstractImmutableStrengthsTest {
	public static boolean DEBUG = false;
	static Class testClass;

	public ImmutableBinaryProbabilityTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(
			testClass == null
				? testClass =
					classForName(
						"com.alnora.textcore.category.ImmutableBinaryProbabilityTest")
				: testClass);
	}

	/**
	 * Creates exactly two categories and freezes them before building the strengths, because the
	 * constructor rejects any other count.
	 */
	protected void setUp() throws Exception {
		categories = new DefaultCategories(true);
		categoryA = categories.createCategory("a");
		categoryB = categories.createCategory("b");
		categories.freezeCategories();
		strengths = getCategoryStrengths(categories);
	}

	public AbstractCategoryStrengths getCategoryStrengths(
		Categories c) {
		return new ImmutableBinaryProbability(c, CategoryType.PROBABILITY);
	}

	public float[] valid() {
		return new float[] { 1f, 0.5f, 0f };
	}

	/**
	 * 10 joins the negatives, infinities and NaN as invalid here, while valid() stays within 0 to
	 * 1.
	 */
	public float[] inValid() {
		return new float[] {
			-10,
			-1,
			-0.5f,
			10,
			Float.NEGATIVE_INFINITY,
			Float.POSITIVE_INFINITY,
			Float.NaN };
	}

	public float[][] validIncr() {
		// Writing 0.4 to index 0 and then 0.6 to index 1 leaves index 0 at 1 - 0.6 = 0.4, and the
		// final entry is the expected sum, 1.
		return new float[][] { new float[] { 0.4f, 0.6f, 1 }};
	}

	public float[] selectmax() {
		return new float[] { 0.2f, 0.5f, 0.3f };
	}

	public void testGetCategorySelector() {
		strengths.getCategorySelector();

		selectmax();

		// Setting a to 0.4 makes b read 0.6, and the test expects b to be the first category the
		// selector's loop returns.
		strengths.setCategoryStrength(categoryA, 0.4f);
		CategoryLoop loop = strengths.getCategorySelector().getLoop();
		Assert.assertTrue(loop.next());
		Category selected = loop.getCategory();
		Assert.assertEquals(categoryB, selected);
		loop.close();
		checkGlobalIntegrity();
	}

	public void testGetSum() {
		float[][] incs = validIncr();
		for (int n = 0; n < incs.length; ++n) {
			// Builds a fresh object for each row so that writes from earlier rows do not carry
			// over.
			strengths = getCategoryStrengths(categories);
			for (int i = 0; i < incs[n].length - 1; ++i)
				strengths.validateAndSetStrength(i, incs[n][i]);
            strengths.integrity();
			// Trace: i = 0 stores 0.4, then i = 1 writes 0.6, which stores 1 - 0.6. size is 2, so
			// incs[n][2] = 1 is compared with getSum(), which always returns 1, within 1e-5.
			final int size = incs[n].length - 1;
			if (size > 0)
				Assert.assertEquals(
					incs[n][size],
					strengths.getSum(),
					1e-05f);
		}
	}

	public void testGetStrength() {
		// The stored float starts at 0, so a reads 0 (and b reads 1) before any write.
		Assert.assertEquals(0, strengths.getStrength(categoryA), 0.0);
		strengths.setCategoryStrength(categoryA, validStrength1);
		Assert.assertEquals(
			validStrength1,
			strengths.getStrength(categoryA),
			0.0);
		Assert.assertEquals(
			1 - validStrength1,
			strengths.getStrength(categoryB),
			0.0);
		try {
			strengths.getStrength(null);
			Assert.fail("didnt take NullPointerException");
		} catch (NullPointerException ex) {
		}
		checkGlobalIntegrity();
	}

	public void testACategory() {
		float[] strgts = valid();
		Categories cats = new DefaultCategories(true);
		Category[] cs = new Category[2];
		for (int i = 0; i < cs.length; ++i)
			cs[i] = cats.createCategory(i + "");
		cats.freezeCategories();
		strengths = getCategoryStrengths(cats);
		boolean flag = true;
		for (int i = 0; i < cs.length; ++i) {
			// Only the first two entries of valid() are used. Writing 1 to the first category
			// stores 1, then writing 0.5 to the second stores 1 - 0.5, so both end at 0.5 and flag
			// stays true.
			strengths.setCategoryStrength(cs[i], strgts[i]);
			flag &= strgts[i] >= 0;
		}
		Assert.assertEquals(
			strengths + "",
			flag,
			CategoryType.POSITIVE.check(strengths) == null);
		// Both categories hold 0.5, so whichever one aCategory returns must have a nonzero
		// strength.
		Category selected = CategoryFactory.aCategory(strengths);
		Assert.assertTrue(
			selected + ":" + strengths,
			strengths.getStrength(selected) != 0);
		checkGlobalIntegrity();
	}

	public void testBinary() {
		Categories cs = new DefaultCategories(true);
		// A single category is rejected, and so are three; neither set is frozen, since the size
		// check fires regardless.
		cs.createCategory("");
		try {
			new ImmutableBinaryProbability(cs, CategoryType.PROBABILITY);
			Assert.fail("TextCoreException expected");
		} catch (TextCoreException e) {
		}
		Categories cs2 = new DefaultCategories(true);
		cs2.createCategory("a");
		cs2.createCategory("b");
		cs2.createCategory("c");
		try {
			new ImmutableBinaryProbability(cs2, CategoryType.PROBABILITY);
			Assert.fail("TextCoreException expected");
		} catch (TextCoreException e) {
		}
	}

	public void testValidPositive() {
		float[] strgts = valid();
		Categories cats = new DefaultCategories(true);
		Category[] cs = new Category[2];
		for (int i = 0; i < cs.length; ++i)
			cs[i] = cats.createCategory(i + "");
		cats.freezeCategories();
		strengths = getCategoryStrengths(cats);
		boolean flag = true;
		for (int i = 0; i < cs.length; ++i) {
			// Same writes as testACategory: both categories end at 0.5, so the POSITIVE check must
			// return null.
			strengths.setCategoryStrength(cs[i], strgts[i]);
			flag &= strgts[i] >= 0;
		}
		Assert.assertEquals(
			strengths + "",
			flag,
			CategoryType.POSITIVE.check(strengths) == null);
		checkGlobalIntegrity();
	}

	public void testSerializable() throws Exception {
		float[] strgts = valid();
		Categories cats = new DefaultCategories(true);
		Category[] cs = new Category[2];
		for (int i = 0; i < cs.length; ++i)
			cs[i] = cats.createCategory(i + "");
		cats.freezeCategories();
		strengths = getCategoryStrengths(cats);
		for (int i = 0; i < cs.length; ++i)
			strengths.setCategoryStrength(cs[i], strgts[i]);

		Serialize.checkSerial(strengths);
		checkGlobalIntegrity();
	}

	public void testVISerializable() throws Exception {
		float[] strgts = valid();
		Categories cats = new DefaultCategories(true);
		Category[] cs = new Category[2];
		for (int i = 0; i < cs.length; ++i)
			cs[i] = cats.createCategory(i + "");
		cats.freezeCategories();
		strengths = getCategoryStrengths(cats);
		for (int i = 0; i < cs.length; ++i)
			strengths.setCategoryStrength(cs[i], strgts[i]);
		TestVISerialization.checkSerialization(
			new CSWrapper(cats, strengths));
		checkGlobalIntegrity();
	}

	public void testGetLoop() {
		// On a fresh object b reads 1, so the loop has at least one entry and the object is not
		// empty.
		CategoryLoop catLoop = strengths.getLoop();
		Assert.assertTrue(catLoop.next());
		Assert.assertTrue(!strengths.isEmpty());
		// Changes a while the first loop is still open; that loop is then drained and closed
		// before a new one is taken.
		strengths.setCategoryStrength(categoryA, 0.5f);
		checkGlobalIntegrity();
		while (catLoop.next());
		catLoop.close();
		catLoop = strengths.getLoop();
		Assert.assertTrue(catLoop.next());
		float strength = catLoop.getStrength();
		Assert.assertTrue(
			strengths.getType().checkValid(strength) == null);
		Assert.assertEquals(0.5, strength, 0.0f);
		Assert.assertEquals(categoryA, catLoop.getCategory());
		// Categories come out in index order: a at 0 and b at 1, each 0.5, after which the loop
		// ends.
		Assert.assertEquals(0, catLoop.getIndex());
		Assert.assertTrue(catLoop.next());
		strength = catLoop.getStrength();
		Assert.assertTrue(
			strengths.getType().checkValid(strength) == null);
		Assert.assertEquals(0.5, strength, 0.0f);
		Assert.assertEquals(categoryB, catLoop.getCategory());
		Assert.assertEquals(1, catLoop.getIndex());
		Assert.assertTrue(!catLoop.next());
		catLoop.close();
		checkGlobalIntegrity();
	}

	public void testXML() {
		// On a fresh object a reads 0 and is left out, while b reads 1 and appears without a
		// weight attribute.
		testXML("<strength category=\"b\"/>\n");
		// Writing 0.5 to index 0 makes b 0.5 as well, so both lines carry weight 0.5.
		strengths.validateAndSetStrength(0, 0.5f);
		testXML(
			"<strength category=\"a\" weight=\"0.5\"/>\n"
				+ "<strength category=\"b\" weight=\"0.5\"/>\n");
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so that suite() needs no
	 * throws clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
} // end of ImmutableBinaryProbabilityTest.java
