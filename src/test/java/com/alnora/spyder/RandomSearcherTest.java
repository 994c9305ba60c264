package com.alnora.spyder;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test case for {@link RandomSearcher}
 *
 * @see RandomSearcher
 *
 */
public class RandomSearcherTest extends AbstractSearcherTest
{
    /** Constructs a test case with the given name. */
    public RandomSearcherTest(String s)
    {
        super(s);
    }

    /**
     * A new searcher per call, so each test starts from the default query and limit.
     */
    public Searcher getSearcher() {
        return new RandomSearcher();
    }

    public static Test suite()
    {
        // Picks up the inherited test methods as well as any declared here.
        return new TestSuite(RandomSearcherTest.class);
    }

    public static void main(String args[])
    {
        TestRunner.run(suite());
    }
}
