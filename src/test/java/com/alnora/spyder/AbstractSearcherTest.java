/*
 * Shared tests for Searcher implementations: subclasses supply getSearcher, which also feeds the
 * inherited timed-document-source tests, and testSearcherProperties checks the query and
 * maximum-results setters on one instance.
 */
package com.alnora.spyder;

import com.alnora.textcore.document.AbstractTimedDocumentSourceTest;
import com.alnora.textcore.document.TimedDocumentSource;

import junit.framework.Assert;

/**
 * Abstract test case for {@link Searcher} classes
 *
 */
public abstract class AbstractSearcherTest extends AbstractTimedDocumentSourceTest
{
    /** Constructs a test case with the given name. */
    public AbstractSearcherTest(String s)
    {
        super(s);
    }

    /**
     * Final, so subclasses supply only getSearcher and the inherited tests run against the same
     * kind of searcher.
     */
    public final TimedDocumentSource getTimedDocumentSource() {
        return getSearcher();
    }

    public abstract Searcher getSearcher();

    public void testSearcherProperties() {
        Searcher searcher = getSearcher();

        try
        {
            searcher.setQuery(null);
            Assert.fail("Expected NullPointerException");
        }
        catch (NullPointerException doNothing)
        {
        }

        searcher.setQuery("bananas");
        Assert.assertEquals("Set query", "bananas", searcher.getQuery());

        // -1 and 0 must both be rejected, and 1 and Integer.MAX_VALUE accepted, covering both
        // sides of the lower bound of 1 and the top of the int range.
        try
        {
            searcher.setMaximumResults(-1);
            Assert.fail("Expected IllegalArgumentException");
        }
        catch (IllegalArgumentException doNothing)
        {
        }
        try
        {
            searcher.setMaximumResults(0);
            Assert.fail("Expected IllegalArgumentException");
        }
        catch (IllegalArgumentException doNothing)
        {
        }
        searcher.setMaximumResults(1);
        Assert.assertEquals("Set MaximumResults", 1, searcher.getMaximumResults());
        searcher.setMaximumResults(Integer.MAX_VALUE);
        Assert.assertEquals("Set MaximumResults", Integer.MAX_VALUE, searcher.getMaximumResults());
    }
}
