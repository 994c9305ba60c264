package com.alnora.spyder;

import com.alnora.util.net.NetUtils;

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
        final int PAGE_SIZE = 100;
        URL[] retval = new URL[PAGE_SIZE];
        // the results are random: URLs
        NetUtils.enableURLHandlers();

        try
        {
            for (int j = 0; j < retval.length; j++)
            {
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
