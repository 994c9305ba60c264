package com.alnora.spyder;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Returns the same 100 URLs for every page, so any limit above 100 is filled with repeats.
 */
public class RandomSearcher extends AbstractSearcher {
    /**
     * Fetches a page of results from the specific search engine.
     *
     * @return null to bail to error
     * @throws InterruptedException if interrupted
     */
    protected synchronized URL[] fetchPage(int start) throws InterruptedException {
        // The query "unique" yields an empty first page, so no results are collected.
        if ("unique".equals(getQuery())) {
            return new URL[0];
        }
        final int SIZE7 = 100;
        URL[] retval = new URL[SIZE7];

        try
        {
            for (int j = 0; j < retval.length; j++)
            {
                // Without a registered handler for the random scheme this throws and the whole
                // page becomes null.
                retval[j] = new URL("random:4000?seed="+j);
            }
        }
        catch (MalformedURLException e)
        {
            return null;
        }
        return retval;
    }
}
