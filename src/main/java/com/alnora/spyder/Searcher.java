package com.alnora.spyder;

import com.alnora.textcore.document.TimedDocumentSource;

/**
 * {@link TimedDocumentSource} that searches for documents on the Web.
 *
 */
public interface Searcher extends TimedDocumentSource {
    /**
     * Sets the query string.
     *
     * @throws  NullPointerException
     *          Thrown if <code>query == null</code>.
     */
    public void setQuery(String query);
    /**
     * Gets the query string.
     *
     * @return  The query string
     */
    public String getQuery();
    /**
     * Sets the maximum number of new documents to be found
     *
     * @throws  IllegalArgumentException 
     *          Thrown if <code>max < 1</code>.
     */
    public void setMaximumResults(int max);
    /**
     * @return  The maximum number of new documents to be found
     */
    public int getMaximumResults();
}
