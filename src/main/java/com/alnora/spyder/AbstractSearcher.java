/*
 * Keeps a searcher's query and result cap and turns paged search results into documents.
 * fetchDocuments calls collectResults, which asks the subclass's fetchPage for successive pages
 * until the cap is met, a page comes back empty, or fetchPage returns null. Each collected URL is
 * then wrapped by DocumentFactory and sent to the accept listeners with an empty property map. An
 * interrupt during or after collection ends the run quietly, with no documents sent.
 */
package com.alnora.spyder;

import com.alnora.textcore.document.AbstractTimedDocumentSource;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractSearcher extends AbstractTimedDocumentSource implements Searcher {
    private String  query = "";
    private int     maximumResults = 10;

    /**
     * @see Searcher#setQuery
     */
    public void setQuery(String query) {
        if (query == null)
            throw new NullPointerException();
        this.query = query;
    }

    /**
     * @see Searcher#getQuery
     */
    public String getQuery() {
        return query;
    }

    /**
     * Set the maximum number of results to the query.
     *
     * @throws  IllegalArgumentException 
     *          Thrown if <code>max < 1</code>.
     */
    public void setMaximumResults(int max) {
        if (max < 1)
            throw new IllegalArgumentException("Maximum results must be at least 1");
        maximumResults = max;
    }

    /**
     * @see Searcher#getMaximumResults
     */
    public int getMaximumResults() {
        return maximumResults;
    }

    protected void fetchDocuments() {
        URL[] results;

        try
        {
            results = collectResults();
            // A null from collectResults means some page failed, so nothing is sent for this run.
            if (results == null) {
                Debug.println("Got a null from getQueryPages()");
                return;
            }
        } catch (InterruptedException e) {
            return;
        } 

        // Thread.interrupted clears the flag, so an interrupt is consumed here and not seen by
        // callers.
        if (Thread.interrupted())
            return;

        Debug.println("Searcher"+getName()+": Sending "+results.length+" results");
        for (int i=0; i < results.length; ++i) { 
            Debug.println("Searcher "+getName()+": Sending "+results[i]);
            notifyAcceptDocumentListeners(DocumentFactory.getDocument(results[i]), new HashMap());
        }
        Debug.println("Searcher "+getName()+": Sent");
    }

    /**
     * Called with startAt of 0, 100, 200 and so on; null signals an error and an empty array means
     * the results are exhausted.
     */
    protected abstract URL[] fetchPage(int startAt) throws InterruptedException;

    private URL[] collectResults() throws InterruptedException {
        ArrayList results = new ArrayList();

        int startAt = 0;                        // For paging the results
        int maxResults = getMaximumResults();

        while (results.size() < maxResults) {
            final URL[] pageResults = fetchPage(startAt);

            if (Thread.interrupted())
                throw new InterruptedException();
            if ( pageResults == null)
                return null;                    // Bail on error
            if ( pageResults.length == 0)
                break;                          // Bail when results exhausted

            for (int i=0; i <pageResults.length && results.size() < maxResults; ++i)
                results.add(pageResults[i]);
            // The offset always advances by 100, however many URLs the page held; e.g. a cap of
            // 250 with full 100-URL pages takes all of pages 0 and 100 and 50 from page 200.
            startAt += 100;
        }

        return (URL[]) results.toArray(new URL[results.size()]);
    }
}
