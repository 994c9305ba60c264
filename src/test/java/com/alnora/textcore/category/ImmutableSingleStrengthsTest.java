/*
 * JUnit tests for ImmutableSingleStrengths, each run against a fresh frozen set that holds only
 * category "a". setUp builds that set and gets the object under test from getCategoryStrengths.
 * Each test then writes the single strength through setCategoryStrength or validateAndSetStrength.
 * It reads it back through getSum, getStrength, loops, the selector, the XML output or
 * serialization. Most tests finish with checkGlobalIntegrity.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ImmutableSingleStrengthsTest
    extends AbstractImmutableStrengthsTest
{

    public static boolean DEBUG = false;

    static Class testClass;

    public ImmutableSingleStrengthsTest(String name) {
	super(name);
    }

    public static Test suite() {
        // The Class object is looked up once and cached in the static testClass; later calls to
        // suite() reuse it.
        return new TestSuite((testClass==null) 
                      ? (testClass= classForName("com.alnora.textcore.category.ImmutableSingleStrengthsTest"))
                      : testClass);
    }

    
    protected void setUp() throws Exception{
	// The categories must be frozen before the constructor runs. The constructor rejects any set
	// whose size is not exactly 1, so "a" has to be created first.
	super.categories = new DefaultCategories(true);
	this.categoryA = super.categories.createCategory("a");
	super.categories.freezeCategories();
	this.strengths = getCategoryStrengths(super.categories);
	
	// With the arrays below, validStrength1 is -10, validStrength2 is -1, invalidStrength1 is
	// negative infinity and invalidStrength2 is positive infinity.
	this.validStrength1 = valid()[0];
	this.validStrength2 = valid()[1];
	this.invalidStrength1 = inValid()[0];
	this.invalidStrength2 = inValid()[1];
	
	// The fallback to 1.0 applies only when the first valid value is zero. Here valid()[0] is -10,
	// so nonZeroStrength is -10.
	this.nonZeroStrength = (this.validStrength1 == 0.0f) ? 1.0f : this.validStrength1;
	
	new Float(this.nonZeroStrength);
	new Float(this.validStrength2);
	new Float(this.invalidStrength1);
	new Float(this.invalidStrength2);
    }
    
    public AbstractCategoryStrengths getCategoryStrengths(Categories categories) {
    	return new ImmutableSingleStrengths(categories, CategoryType.STRENGTH);
    }
    
    /**
     * Negatives and zero are included on purpose. testGetSum passes every entry to
     * validateAndSetStrength, so each one must be accepted for the STRENGTH type.
     */
    public float[] valid() {
        return new float[] { -10.0f,
                             -1.0f,
                             -0.5f,
                             10.0f,
                             1.0f,
                             0.5f,
                             0.0f,
        };
    }
    
    public float[] inValid() {
        return new float[] { Float.NEGATIVE_INFINITY,
                             Float.POSITIVE_INFINITY,
                             Float.NaN
        };
    }
    
    public float[][] validIncr() {
        return new float[][] {
                              new float[] { 0.4f, 0.6f, 1.0f }
        };
     }
    
    public float[] selectmax() {
        return new float[] {0.2f, 0.5f, 0.3f }; // tot: 1.0
    }

    public void testGetCategorySelector() {
    	super.strengths.getCategorySelector();
        
        selectmax();
        
        float GOAL = 0.4f; // for selecting the max
    
        // Only category "a" exists, so the selector's loop is expected to return "a" first,
        // whatever value GOAL has.
        super.strengths.setCategoryStrength(this.categoryA, GOAL);
        
        CategoryLoop loop = super.strengths.getCategorySelector().getLoop();
        
        Assert.assertTrue(loop.next());
        
        Category cat = loop.getCategory();
        
        Assert.assertEquals(this.categoryA, cat);
        
        loop.close();
        checkGlobalIntegrity();
    }

    public void testGetSum() {
        for (float value : valid()) {
        	// getSum returns the one stored strength, so the sum must equal each value, negatives
        	// included; for example, after -10 the sum is -10.
        	super.strengths.validateAndSetStrength(0, value);
        	super.strengths.integrity();
    		Assert.assertEquals(value, super.strengths.getSum(), 0.00001f);
            Assert.assertEquals(value, super.strengths.getStrength(0), 0.00001f);
        }
    }
    
    public void testGetStrength() {
        // The strength field starts at 0.0f, so an untouched object reports 0 for "a".
        Assert.assertEquals(0.0,super.strengths.getStrength(this.categoryA), 0.0);
        
        super.strengths.setCategoryStrength(categoryA, validStrength1);
        Assert.assertEquals(validStrength1,super.strengths.getStrength(this.categoryA),0.0);
        
        try {
            // A null category is expected to raise NullPointerException rather than return a
            // value.
            super.strengths.getStrength(null);
            Assert.fail("didnt take NullPointerException");
        } catch (NullPointerException ex) {
            // fine
        }
        checkGlobalIntegrity();
    }
    

    public void testACategory() {
        super.strengths.validateAndSetStrength(0, 1.0f);
        
        Category best = CategoryFactory.aCategory(super.strengths);
        
        Assert.assertEquals(this.categoryA, best);
        checkGlobalIntegrity();
    }

    /**
     * The constructor checks the size after calling super. Sets of two and of three categories
     * must both fail with TextCoreException.
     */
    public void testSingle() {
        Categories categories = new DefaultCategories(true);
        categories.createCategory("a");
        categories.createCategory("b");
        try {
            new ImmutableSingleStrengths(categories,CategoryType.PROBABILITY);
            Assert.fail("TextCoreException expected");
        } catch (TextCoreException ex) {
            // fine
        }

        categories = new DefaultCategories(true);
        categories.createCategory("a");
        categories.createCategory("b");
        categories.createCategory("c");
        try {
            new ImmutableSingleStrengths(categories,CategoryType.PROBABILITY);
            Assert.fail("TextCoreException expected");
        } catch (TextCoreException ex) {
            // fine
        }
    }

    public void testSingleIndex() {
        try {
            // strengthAt ignores its index and returns the stored value for any index. This test
            // therefore relies on getStrength rejecting index 1 before strengthAt is reached.
            super.strengths.getStrength(1);
            Assert.fail("IndexOutOfBoundsException expected");
        } catch (IndexOutOfBoundsException ex) {
            // fine
        }
    }

    public void testValidPositive() {
    }

    public void testSerializable()
        throws Exception
    {
        super.strengths.validateAndSetStrength(0, 0.5f);
        // Round-trips the object through Java serialization after a strength of 0.5 has been
        // stored.
        Serialize.checkSerial(super.strengths);
        checkGlobalIntegrity();
    }
    public void testVISerializable()
        throws Exception
    {
        super.strengths.validateAndSetStrength(0, 0.5f);
        TestVISerialization.checkSerialization(new CSWrapper(super.categories,super.strengths));
        checkGlobalIntegrity();
    }

    public void testGetLoop() {
        // A strength of zero yields an empty loop. After 0.5 is set, the loop gives exactly one
        // entry: value 0.5, category "a", index 0.
        CategoryLoop loop = super.strengths.getLoop();
        Assert.assertTrue(!loop.next());
        loop.close();
        super.strengths.setCategoryStrength(this.categoryA, 0.5f);
        Assert.assertTrue(!super.strengths.isEmpty());
        checkGlobalIntegrity();

        loop = super.strengths.getLoop();
        Assert.assertTrue(loop.next());
        float val = loop.getStrength();
        Assert.assertTrue(super.strengths.getType().checkValid(val) == null);
        Assert.assertEquals(0.5,val,0.0);
        Assert.assertEquals(this.categoryA,loop.getCategory());
        Assert.assertEquals(0,loop.getIndex());
        Assert.assertTrue(!loop.next());
        loop.close();
        checkGlobalIntegrity();
    }

    public void testXML() {
        // At zero strength the XML output is expected to be empty. After 1.0 is set, it holds one
        // strength element naming "a".
        testXML("");
        super.strengths.validateAndSetStrength(0, 1.0f);
        testXML("<strength category=\"a\"/>\n");
    }

    public static void main(String[] args) {
	TestRunner.run(suite());
    }   

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so suite() can call
     * this inside a conditional expression.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
