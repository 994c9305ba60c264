/*
 * Float test that pins CategoryType.MAX_INTD to the largest value below the point where adding 1
 * to a float is lost.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CategoryIntegersTest extends TestCase
{

    public CategoryIntegersTest(String name)
    {
        super(name);
    }

    public void testCategoryInteger()
        throws Exception
    {
        float a;
        float b;
        float c = 1;
        while (true)
        {
            // c doubles until c+1 rounds back to c. This first happens at 2^24 = 16777216, because
            // a float has a 24-bit significand, so b then holds 16777215.
            c += c;
            a = (c + 1) - c;
            b = c - 1;
            float d = c - b;
            if (a == 0.)
            {
                assertTrue (b > 0.);
                break;
            }
        }

        // MAX_INTD must equal that value exactly, and its raw bits must match the fixed constant.
        assertEquals(b, CategoryType.MAX_INTD, 0);
        assertEquals(Float.floatToIntBits(b), 1266679807);
    }

    protected void setUp()
    {
    }

    protected void tearDown() 
    {
    }

    public static Test suite()
    {
        return new TestSuite(CategoryIntegersTest.class);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
