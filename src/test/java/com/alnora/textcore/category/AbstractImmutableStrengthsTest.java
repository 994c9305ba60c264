/*
 * Shared JUnit base for strength implementations that report themselves immutable. Subclasses
 * supply the instance under test through getCategoryStrengths, along with value tables through
 * valid, inValid, validIncr and selectmax. setUp builds three frozen categories a, b and c and a
 * fresh strengths object over them before each test. The tests check several behaviours:
 * setCategoryStrength stores and validates values, every arithmetic mutator throws
 * ImmutableException, loops visit only stored entries, and sums, selection, Java serialisation and
 * XML output match the tables.
 */
package com.alnora.textcore.category;

import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;
import com.alnora.util.xml.VISerializePrintWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.Assert;
import junit.framework.TestCase;

public abstract class AbstractImmutableStrengthsTest extends TestCase {

	protected float validStrength1;
	protected float validStrength2;
	protected float invalidStrength1;
	protected float invalidStrength2;
	/**
	 * Used where a test needs a strength that is surely non-zero. It equals validStrength1 unless
	 * that is 0, in which case it is 1f; for example, valid() of {0, 0.5} gives 1f.
	 */
	protected float nonZeroStrength;
	protected AbstractCategoryStrengths strengths;
	protected Categories categories;
	protected Category categoryA;
	protected Category categoryB;
	protected Category categoryC;

	public AbstractImmutableStrengthsTest(String name) {
		super(name);
	}

	/**
	 * Must return a new instance over the given categories with every strength 0, since testGet
	 * and testGetLoop assume nothing is stored at first.
	 */
	public abstract AbstractCategoryStrengths getCategoryStrengths(
		Categories categories);

	@Override
	protected void setUp() throws Exception {
		this.categories = new DefaultCategories(true);
		// Categories are created in the order a, b, c; testGetLoop relies on this, expecting index
		// 0 for a and 1 for b.
		this.categoryA = this.categories.createCategory("a");
		this.categoryB = this.categories.createCategory("b");
		this.categoryC = this.categories.createCategory("c");
		this.categories.freezeCategories();
		this.strengths = getCategoryStrengths(this.categories);
		// valid() and inValid() must each return at least two values, or these reads fail with
		// ArrayIndexOutOfBoundsException before any test runs.
		this.validStrength1 = valid()[0];
		this.validStrength2 = valid()[1];
		this.invalidStrength1 = inValid()[0];
		this.invalidStrength2 = inValid()[1];
		this.nonZeroStrength =
			this.validStrength1 == 0 ? 1f : this.validStrength1;
		new Float(this.nonZeroStrength);
		new Float(this.validStrength2);
		new Float(this.invalidStrength1);
		new Float(this.invalidStrength2);
	}

	@Override
	protected void tearDown() {
		this.strengths = null;
		this.categories = null;
		this.categoryC = null;
		this.categoryB = null;
		this.categoryA = null;
	}

	public abstract float[] valid();

	public abstract float[] inValid();

	/**
	 * Each row holds strengths followed by their expected sum as the last element. The checks that
	 * use it skip that final column when validating or setting values.
	 */
	public abstract float[][] validIncr();

	/**
	 * Three strengths for a, b and c, chosen so that the selector's loop yields b first.
	 */
	public abstract float[] selectmax();

	public void testValid1() {
		float[] valid = valid();
		for (int i = 0; i < valid.length; i++) {
			// checkValid returns null for an accepted value and a message otherwise; the message
			// is put into the failure text.
			String mess = this.strengths.getType().checkValid(valid[i]);
			Assert.assertTrue(valid[i] + " is " + mess, mess == null);

		}
	}

	/**
	 * Makes one category per valid value, named "0", "1" and so on, so that every valid value is
	 * stored at once before the round trip.
	 */
	public void testSerializable() throws Exception {
		float[] valid = valid();
		Categories categories = new DefaultCategories(true);
		Category[] cats = new Category[valid.length];
		for (int i = 0; i < valid.length; i++) {
			cats[i] = categories.createCategory(i + "");

		}
		categories.freezeCategories();
		this.strengths = getCategoryStrengths(categories);
		for (int i = 0; i < valid.length; i++) {
			this.strengths.setCategoryStrength(cats[i], valid[i]);

		}
		Serialize.checkSerial(this.strengths);
		checkGlobalIntegrity();
	}

	public void testVISerializable() throws Exception {
		float[] valid = valid();
		Categories categories = new DefaultCategories(true);
		Category[] cats = new Category[valid.length];
		for (int i = 0; i < valid.length; i++) {
			cats[i] = categories.createCategory(i + "");

		}
		categories.freezeCategories();
		this.strengths = getCategoryStrengths(categories);
		for (int i = 0; i < valid.length; i++) {
			this.strengths.setCategoryStrength(cats[i], valid[i]);

		}
		// The strengths are wrapped together with their categories, so that the XML form can be
		// checked alongside the names it refers to.
		TestVISerialization.checkSerialization(new CSWrapper(categories,
			this.strengths));
		checkGlobalIntegrity();
	}

	public void testValidPositive() {
		float[] valid = valid();
		Categories categories = new DefaultCategories(true);
		Category[] cats = new Category[valid.length];
		for (int i = 0; i < valid.length; i++) {
			cats[i] = categories.createCategory(i + "");

		}
		categories.freezeCategories();
		this.strengths = getCategoryStrengths(categories);
		boolean expect = true;

		for (int i = 0; i < valid.length; i++) {
			this.strengths.setCategoryStrength(cats[i], valid[i]);
			// expect stays true only if every value is at least 0. For {0.5, -1}, the POSITIVE
			// check must then report a message rather than null.
			expect &= valid[i] >= 0.0;

		}
		Assert.assertEquals("" + this.strengths, expect,
			CategoryType.POSITIVE.check(this.strengths) == null);
		checkGlobalIntegrity();
	}

	public void testACategory() {
		float[] valid = valid();
		Categories categories = new DefaultCategories(true);
		Category[] cats = new Category[valid.length];
		for (int i = 0; i < valid.length; i++) {
			cats[i] = categories.createCategory(i + "");

		}
		categories.freezeCategories();
		this.strengths = getCategoryStrengths(categories);
		boolean expect = true;

		for (int i = 0; i < valid.length; i++) {
			this.strengths.setCategoryStrength(cats[i], valid[i]);
			expect &= valid[i] >= 0.0;

		}
		Assert.assertEquals("" + this.strengths, expect,
			CategoryType.POSITIVE.check(this.strengths) == null);
		// The assertion requires that the category returned by aCategory carries a non-zero
		// strength.
		Category category = CategoryFactory.aCategory(this.strengths);
		Assert.assertTrue(category + ":" + this.strengths,
			this.strengths.getStrength(category) != 0.0f);
		checkGlobalIntegrity();
	}

	public void testValid2() {
		float[] inValid = inValid();
		for (int i = 0; i < inValid.length; i++) {
			String mess = this.strengths.getType().checkValid(inValid[i]);
			Assert.assertTrue(inValid[i] + " should fail", mess != null);

		}
	}

	public void testValid3() {
		float[][] validIncr = validIncr();
		for (int i = 0; i < validIncr.length; i++) {
			// Stops one short of the row length so that the trailing expected sum is not validated
			// as a strength.
			for (int j = 0; j < validIncr[i].length - 1; j++) {
				String mess = this.strengths.getType().checkValid(validIncr[i][j]);
				Assert.assertTrue(validIncr[i][j] + ":should be valid vi [" + i + "]["
					+ j + "] " + mess, mess == null);

			}
		}
	}

	public void testGet() {
		Assert.assertEquals(0.0f, this.strengths.getStrength(this.categoryA), 0.0f);
		this.strengths.setCategoryStrength(this.categoryA, this.nonZeroStrength);
		Assert.assertEquals(this.nonZeroStrength,
			this.strengths.getStrength(this.categoryA), 0.0);

		try {
			// getStrength(null) must throw before assertEquals can run; reaching fail means the
			// null went unchecked.
			Assert.assertEquals(0.0, this.strengths.getStrength(null), 0.0);
			Assert.fail("NullPointerException expected");

		} catch (NullPointerException e) {

		}
		this.strengths.integrity();

	}

	public void testGetStrength() {
		Assert.assertEquals(0.0, this.strengths.getStrength(this.categoryA), 0.0);
		this.strengths.setCategoryStrength(this.categoryA, this.validStrength1);
		this.strengths.setCategoryStrength(this.categoryB, this.validStrength2);
		Assert.assertEquals(this.validStrength1,
			this.strengths.getStrength(this.categoryA), 0.0);
		Assert.assertEquals(this.validStrength2,
			this.strengths.getStrength(this.categoryB), 0.0);
		Assert.assertEquals(0.0, this.strengths.getStrength(this.categoryC), 0.0);

		try {
			this.strengths.getStrength(null);
			Assert.fail("didnt take NullPointerException");

		} catch (NullPointerException e) {

		}
		checkGlobalIntegrity();
	}
	
	/**
	 * setCategoryStrength is accepted even though the instance is immutable. Valid values must
	 * read back exactly, invalid ones must raise ValidityException, and a null category must raise
	 * NullPointerException.
	 */
	public void testSetSilent() {
		this.strengths.setCategoryStrength(this.categoryA, this.validStrength1);
		Assert.assertEquals(this.strengths.getStrength(this.categoryA),
			this.validStrength1, 0.0);
		this.strengths.integrity();
		float[] valid = valid();
		for (int i = 0; i < valid.length; i++) {
			this.strengths.setCategoryStrength(this.categoryA, valid[i]);
			Assert.assertEquals(this.strengths.getStrength(this.categoryA), valid[i], 0.0);

		}
		float[] inValid = inValid();
		for (int i = 0; i < inValid.length; i++) {
			try {
				this.strengths.setCategoryStrength(this.categoryA, inValid[i]);
				Assert.fail("Expected ValidityException:" + inValid[i] + ":"
					+ this.strengths);

			} catch (CategoryStrengths.ValidityException e) {

			}
		}
		try {
			this.strengths.setCategoryStrength(null, this.validStrength1);
			Assert.fail("Expected NullPointerException");

		} catch (NullPointerException e) {

		}
		this.strengths.integrity();
	}

	public void testIsValid() {
		float[] valid = valid();
		for (int i = 0; i < valid.length; i++) {
			Assert.assertTrue(this.strengths.checkValid(valid[i]) == null);

		}
	}

	public void testCheck() {
		float[] valid = valid();
		for (int i = 0; i < valid.length; i++) {
			Assert.assertEquals(null, this.strengths.checkValid(valid[i]));

		}
	}

	public void testNotIsValid() {
		float[] invalid = inValid();
		for (int i = 0; i < invalid.length; i++) {
			Assert.assertTrue(this.strengths.checkValid(invalid[i]) != null);

		}
	}

	public void testNotCheck() {
		float[] invalid = inValid();
		for (int i = 0; i < invalid.length; i++) {
			Assert.assertTrue("check(" + invalid[i] + ") should not be null:"
				+ this.strengths.checkValid(invalid[i]),
				null != this.strengths.checkValid(invalid[i]));

		}
	}

	/**
	 * Null arguments are passed on purpose. ImmutableException is expected rather than
	 * NullPointerException, so the immutability check must come before any argument is used; the
	 * same holds for the tests below.
	 */
	public void testIncrementCS() {
		try {
			this.strengths.increment(null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
		this.strengths.integrity();
	}

	public void testIncrement() {
		try {
			this.strengths.increment(this.categoryA, this.validStrength1);
			Assert.fail("Expected ImmutableException");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testDecrementPositiveCS() {
		try {
			this.strengths.decrementPositive(null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testDecrement() {
		try {
			this.strengths.decrement(this.categoryA, this.validStrength1);
			Assert.fail("Expected ImmutableException");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testDecrementCS() {
		try {
			this.strengths.decrement(null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtract() {
		// The same freshly made instance over the same categories is passed as both operands,
		// because only the immutability rejection is under test.
		CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtract(strengths, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtractPositive() {
		CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtractPositive(strengths, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testIncrementCSWeight() {
		try {
			this.strengths.increment(1f, null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
		this.strengths.integrity();
	}

	public void testDecrementPositiveCSWeight() {
		try {
			this.strengths.decrementPositive(1f, null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testDecrementCSWeight() {
		try {
			this.strengths.decrement(1f, null);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtractWeight() {
		CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtract(strengths, 1f, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtractPositiveWeight() {
		CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtractPositive(strengths, 1f, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtractD() {
		// Same as testSubtract, but the operand comes from createDecrement, so both kinds of
		// operand must be refused.
		CategoryStrengths strengths = CategoryFactory.createDecrement(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtract(strengths, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testSubtractPositiveD() {
		CategoryStrengths strengths = CategoryFactory.createDecrement(
			this.categories, CategoryType.STRENGTH);
		try {
			this.strengths.subtractPositive(strengths, strengths);
			Assert.fail("Expected Immutable exception");
		} catch (CategoryStrengths.ImmutableException e) {

		}
	}

	public void testClose() {
		// This first loop is taken while the strengths are still empty and is never used.
		this.strengths.getLoop();
		this.strengths.setCategoryStrength(this.categoryA, this.nonZeroStrength);
		CategoryLoop loop = this.strengths.getLoop();
		try {
			// Closing a loop that still has an unvisited entry, before next has been called, must
			// raise LoopException.
			loop.close();
			Assert.fail("CategoryLoop.LoopException expected:" + this.strengths);

		} catch (CategoryLoop.LoopException e) {

		}

	}

	public void testGetLoop() {
		CategoryLoop loop = this.strengths.getLoop();
		// An empty instance yields no entries, and its loop can be closed without error.
		Assert.assertTrue(!loop.next());
		loop.close();
		this.strengths.setCategoryStrength(this.categoryA, this.nonZeroStrength);
		this.strengths.setCategoryStrength(this.categoryB, this.validStrength2);
		Assert.assertTrue(!this.strengths.isEmpty());
		checkGlobalIntegrity();
		loop = this.strengths.getLoop();
		Assert.assertTrue(loop.next());
		float validStrength = loop.getStrength();
		Assert.assertTrue(this.strengths.getType().checkValid(validStrength) == null);
		// Visiting order is not fixed, so both orders are accepted. Each entry must still report
		// the strength, category and index it was set with.
		if (this.categoryA == loop.getCategory()) {
			Assert.assertEquals(this.nonZeroStrength, validStrength, 0.0);
			Assert.assertEquals(this.categoryA, loop.getCategory());
			Assert.assertEquals(0, loop.getIndex());
			Assert.assertTrue(loop.next());
			validStrength = loop.getStrength();
			Assert.assertTrue(this.strengths.getType().checkValid(validStrength) == null);
			Assert.assertEquals(this.validStrength2, validStrength, 0.0);
			Assert.assertEquals(this.categoryB, loop.getCategory());
			Assert.assertEquals(1, loop.getIndex());

		} else {
			Assert.assertEquals(this.validStrength2, validStrength, 0.0);
			Assert.assertEquals(this.categoryB, loop.getCategory());
			Assert.assertEquals(1, loop.getIndex());
			Assert.assertTrue(loop.next());
			validStrength = loop.getStrength();
			Assert.assertTrue(this.strengths.getType().checkValid(validStrength) == null);
			Assert.assertEquals(this.nonZeroStrength, validStrength, 0.0);
			Assert.assertEquals(this.categoryA, loop.getCategory());
			Assert.assertEquals(0, loop.getIndex());

		}
		// After exactly two entries the loop is exhausted and can then be closed.
		Assert.assertTrue(!loop.next());
		loop.close();
		checkGlobalIntegrity();
	}

	public void testGetSum() {
		float[][] validIncr = validIncr();
		for (int i = 0; i < validIncr.length; i++) {
			this.strengths = getCategoryStrengths(this.categories);
			Categories categories = new DefaultCategories(true);
			// One category per strength in the row, so a row {0.5, 0.25, 0.75} gives two
			// categories and an expected sum of 0.75.
			for (int j = 0; j < validIncr[i].length - 1; j++) {
				categories.createCategory(j + "");

			}
			categories.freezeCategories();
			this.strengths = getCategoryStrengths(categories);
			for (int j = 0; j < validIncr[i].length - 1; j++) {
				// Values are set by index, which matches the creation order of the categories "0",
				// "1" and so on.
				this.strengths.validateAndSetStrength(j, validIncr[i][j]);

			}
			this.strengths.integrity();
			int j = validIncr[i].length - 1;
			// A row holding only its expected sum sets no strengths and has j of 0, so no sum is
			// compared for it.
			if (j > 0) {
				Assert.assertEquals(validIncr[i][j], this.strengths.getSum(), 0.00001f);

			}
		}
	}

	public void testIsImmutable() {
		// isImmutable must stay true after a set and after freeze; repeated freeze calls must be
		// harmless.
		Assert.assertTrue(this.strengths.isImmutable());
		this.strengths.setCategoryStrength(this.categoryA, 1f);
		Assert.assertTrue(this.strengths.isImmutable());
		this.strengths.freeze();
		Assert.assertTrue(this.strengths.isImmutable());
		this.strengths.freeze();
		Assert.assertTrue(this.strengths.isImmutable());
		this.strengths.freeze();
		Assert.assertTrue(this.strengths.isImmutable());
		checkGlobalIntegrity();
	}

	public void testGetCategorySelector() {
		// Called on the empty instance only to see that it does not throw; the result is ignored.
		this.strengths.getCategorySelector();
		float[] selmax = selectmax();
		this.strengths.setCategoryStrength(this.categoryA, selmax[0]);
		this.strengths.setCategoryStrength(this.categoryB, selmax[1]);
		this.strengths.setCategoryStrength(this.categoryC, selmax[2]);
		ImmutableCategoryStrengths cst = this.strengths.getCategorySelector();
		CategoryLoop loop = cst.getLoop();
		Assert.assertTrue(loop.next());
		Category category = loop.getCategory();
		Assert.assertEquals(this.strengths + ":" + cst + ":" + this.categoryB + ":"
			+ category + ":" + selmax[0] + ":" + selmax[1] + ":" + selmax[2],
			this.categoryB, category);
		while (loop.next());
		loop.close();
		checkGlobalIntegrity();
	}

	public void testXML() {
		// An empty instance must serialise to an empty string.
		testXML("");
		this.strengths.validateAndSetStrength(0, 1f);
		this.strengths.validateAndSetStrength(1, 0.5f);
		// A strength of 1 is written without a weight attribute, while 0.5 is written as
		// weight="0.5"; indices 0 and 1 are categories a and b.
		testXML("<strength category=\"a\"/>\n<strength category=\"b\" weight=\"0.5\"/>\n");

	}

	public void testXML(String expect) {
		// Serialises the current strengths through CategoryFactory into an in-memory buffer and
		// compares the text with expect.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		VISerializePrintWriter vs = new VISerializePrintWriter(pw);
		CategoryFactory.serialize(this.strengths, vs);
		Assert.assertEquals(expect, sw.toString());
	}

	protected void checkGlobalIntegrity() {
		// toString is called after the integrity check so that string building is also exercised
		// on every state these tests produce.
		this.strengths.globalIntegrity();
		this.strengths.toString();
	}
}
