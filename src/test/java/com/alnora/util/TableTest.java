/*
 * JUnit tests for Table's lazily grown cache, using anonymous subclasses that compute k*k plus
 * this test's mZ field. setUp builds a fresh table before each test, so cached entries and
 * mZ-dependent values do not carry over between tests. testTable shows that cached entries keep
 * their old values until recompute, testResizing checks growth from an empty table, testNegative
 * expects the negative-index exception, and testTableSerialize hands off to Dummy.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TableTest extends TestCase
{
    public static boolean DEBUG = false;

    private Table mTable;

    // Offset added to every computed value
    float mZ = 0;

    /**
     * Test Table
     */
    public void testTable()
        throws Exception
    {
        assertEquals(0.0, mTable.value(0),0);
        assertEquals(1.0, mTable.value(1),0);

        assertEquals(1000.0*1000.0, mTable.value(1000),0);
        assertEquals(2000.0*2000.0, mTable.value(2000),0);

        mZ = 42;
        // The table already covers index 2000, because value(1000) grew it to 2*(1000+1)=2002
        // slots. So the value 4,000,000 without mZ is returned until recompute refills every slot.
        assertEquals(2000.0*2000.0, mTable.value(2000),0);
        mTable.recompute();
        assertEquals(0.0 + mZ, mTable.value(0),0);
        assertEquals(1.0 + mZ, mTable.value(1),0);

        assertEquals(1000*1000.0+mZ, mTable.value(1000),0);
        assertEquals(2000*2000.0+mZ, mTable.value(2000),0);
    }
    
    /**
     * Test Resizable Table
     */
    public void testResizing()
        throws Exception
    {
        for(int i = 0;i < 2000;i++) {
            Table table = new Table() {
                public float function(int k) {
                    return (float) k*k+mZ;
                }
            };
            assertEquals((float) i*i+mZ, table.value(i),0);
            // Index 3*i often lies past the current length and forces a resize. For example, i=400
            // first grows the table to 1000 slots, then reading 1200 grows it to 2*1201=2402.
            assertEquals((float) i*i*9.0f+mZ, table.value(3*i),0);
        }
    }

    /**
     * Try a negative value
     */
    public void testNegative()
        throws Exception
    {
        try {
            mTable.value(-1);
            Assert.fail("ArrayIndexOutOfBounds expected");
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Test that Tables serialize properly
     */
    public void testTableSerialize()
        throws Exception
    {
        new TableTest$Dummy().test();
    }
    
    /** 
     * Construct the object under test
     */
    protected void setUp() {
        mTable = new Table() {
            public float function(int k) {
                return (float) k*k+mZ;
            }
        };
    }
    
    /**
     * Cleanup the object under test
     */
    protected void tearDown() {
        mTable = null;
    }
    

    /** 
     * Construct table
     */
    public TableTest(String name) 
    {
        super(name);
    }

    public static Test suite()
    {
        return new TestSuite(TableTest.class);
    }

    static public void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
