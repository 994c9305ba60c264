/*
 * JUnit 3 scaffold for CategoryLoop: suite gathers the test methods by reflection and main runs
 * them in the text runner. testCategoryLoop is a static method with an empty body, and setUp and
 * tearDown do nothing.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** JUnit testing for CategoryLoop
 */
public class CategoryLoopTest extends TestCase
{
    /** Constructor
     */
    public CategoryLoopTest(String name)
    {
        super(name);
    }

    public static void testCategoryLoop()
        throws Exception
    {
    }

    protected void setUp()
    {
    }

    protected void tearDown() 
    {
    }

    public static Test suite()
    {
        return new TestSuite(CategoryLoopTest.class);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
