package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Progress;
import com.alnora.util.StringUtils;
import com.alnora.util.TurboBoyerMooreCharArraySearchLC;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Filters documents by a case-insensitive substring match against the URL, the summary and the
 * body text, each of which can be switched on or off. Progress runs from 0 to 100, and is -1 if a
 * search ends by an exception.
 */
class DocumentSearcher implements Progress {
    /**
     * The extractor to extract the text from the documents.
     */
    private static final Extractor TEXT_EXTRACTOR =
        DocumentFactory.getExtractor("TextField");
    private static final Extractor SUMMARY_EXTRACTOR =
        DocumentFactory.getExtractor("Summary");

    /**
     * Progress of the search.
     */
    private float mProgress = 100.0f;

    private final TurboBoyerMooreCharArraySearchLC mSearcher = 
        new TurboBoyerMooreCharArraySearchLC();

    /**
     * Shared scratch buffer that every document and every call reuses, so only one search can run
     * at a time. Text beyond 100000 characters is never searched.
     */
    private char[] mChars = new char[100000];

    private boolean mSearchURL = true;
    private boolean mSearchSummary = false;
    private boolean mSearchBody = true;

    public void setSearchURL(boolean searchURL) {
        mSearchURL = searchURL;
    }
    public void setSearchSummary(boolean searchSummary) {
        mSearchSummary = searchSummary;
    }
    public void setSearchBody(boolean searchBody) {
        mSearchBody = searchBody;
    }

    /**
     * Get an array of documents that match the search pattern.
     * @param documents the documents to search.
     * @param pattern The search pattern.
     */
    public Document[] getDocuments(Document[] documents, String pattern) {
        // Short circuit if there is no pattern or if there are no documents.
        if (pattern == null || pattern.length() == 0) {
            // An empty pattern matches everything and hands back the same array, not a copy.
            return documents;
        }
        if (documents == null) {
            return documents;
        }
        try {
            // Initialize the progress.
            mProgress = 0.0f;

            // Lower the case of the pattern....
            String toFind = pattern.toLowerCase();

            // Clean up the pattern.
            toFind = StringUtils.superTrim(toFind);

            // The summary and body searches use this lower-cased, super-trimmed pattern. The URL
            // check reuses the same string with indexOf.
            mSearcher.setPattern(toFind);

            // The documents that match.
            Set foundSet = new HashSet();

            // An interrupt stops the loop early. The result then holds only the documents checked
            // so far, and progress is still set to 100.
            for (int ii = 0;
                 ii < documents.length
                 && !Thread.currentThread().isInterrupted(); ++ii) {
                // Update progress.
                mProgress = ii * 100.0f / documents.length;
                boolean found = false;
                // The checks run from URL to summary to body, and each later check is skipped once
                // a document has matched.
                if (!found && mSearchURL) {
                    // Check to see if the document's URL contains the
                    // string.
                    String url = documents[ii].getURL().toString();
                    try {
                        // Decoding lets escaped characters such as %20 match a plain pattern.
                        // UTF-8 is always supported, so the encoding catch is never reached. A
                        // malformed escape leaves the URL undecoded.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    } catch (IllegalArgumentException e) {}
                    if (url.toLowerCase().indexOf(toFind) != -1) {
                        found = true;
                    }
                }
                if (!found && mSearchSummary) {
                    // If extraction fails, length stays 0 and the searcher is given empty text,
                    // which cannot match.
                    int length = 0;
                    try {
                        String summary = (String)
                            SUMMARY_EXTRACTOR.extract(documents[ii]);
                        // Clipped to the buffer, so a 150000-character summary only has its first
                        // 100000 characters searched.
                        int fill = Math.min(summary.length(),
                                            mChars.length - length);
                        // Fill the char array...
                        summary.getChars(0, fill, mChars, length);
                        // Increment the length.
                        length += fill;
                    } catch (Extractor.Exception fileException) {
                    } catch (java.lang.Exception ex) {
                        ex.printStackTrace();
                    }
                    length = StringUtils.asciiSuperTrim(mChars, length);
                    // Only the first length characters are searched, so leftover text from an
                    // earlier document further along the buffer is ignored.
                    mSearcher.setText(mChars, length);
                    if (mSearcher.next() != -1) {
                        found = true;
                    }
                }
                if (!found && mSearchBody) {
                    int length = 0;
                    try {
                        Map textFields = (Map)
                            TEXT_EXTRACTOR.extract(documents[ii]);

                        // Create a buffer...
                        Iterator fields = textFields.keySet().iterator();

                        // Fields are packed end to end with no separator, so a match can span two
                        // fields. Copying stops once the buffer is full.
                        while (fields.hasNext() && length < mChars.length) {
                            Object field = fields.next();
                            String text = (String) textFields.get(field);
                            int fill = Math.min(text.length(),
                                                mChars.length - length);
                            // Fill the char array...
                            text.getChars(0, fill, mChars, length);
                            // Increment the length.
                            length += fill;
                        }
                    } catch (Extractor.Exception fileException) {
                    } catch (java.lang.Exception ex) {
                        ex.printStackTrace();
                    }
                    length = StringUtils.asciiSuperTrim(mChars, length);
                    mSearcher.setText(mChars, length);
                    if (mSearcher.next() != -1) {
                        found = true;
                    }
                }
                // A document listed twice is only returned once. Because a hash set is used, the
                // result order does not follow the input order.
                if (found) {
                    // If found add it to the set of matching documents.
                    foundSet.add(documents[ii]);
                }
            }
            mProgress = 100.0f;

            // Return the subset of documents that match the pattern.
            return (Document[])
                foundSet.toArray(new Document[foundSet.size()]);
        } finally {
            // Reached with progress below 100 only when an exception escaped the loop.
            if (mProgress != 100.0f) {
                mProgress = -1.0f;
            }
        }
    }

    /**
     * Get the progress of the search operation.
     * @return The progress.
     */
    public float getProgress() {
        return mProgress;
    }

    /**
     * Maps each category to a weak reference to a pair of document sets. An entry lapses once its
     * pair is garbage collected.
     */
    private final HashMap mInAndOuts = new HashMap();
    private void clearEmpties() {
        // Keys are collected first and removed afterwards, because removing while iterating the
        // key set would throw ConcurrentModificationException.
        Set emptyKeys = new HashSet();
        Iterator keys = mInAndOuts.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            WeakReference ref = (WeakReference) mInAndOuts.get(key);
            if (ref.get() == null) {
                emptyKeys.add(key);
            }
        }
        keys = emptyKeys.iterator();
        while (keys.hasNext()) {
            mInAndOuts.remove(keys.next());
        }
    }

    /**
     * Returns the cached pair for a category, or a new pair of empty sets. A new pair is not
     * cached until it is passed to setInAndOut.
     */
    private Set[] getInAndOut(String category) {
        if (category == null) {
            return null;
        }
        clearEmpties();
        Set[] ret = null;
        WeakReference ref = (WeakReference) mInAndOuts.get(category);
        if (ref != null) {
            ret = (Set[]) ref.get();
        }
        if (ret == null) {
            ret = new Set[] {
                new HashSet(),
                new HashSet()
            };
        }
        return ret;
    }
    private void setInAndOut(String category, Set[] docs) {
        if (category == null) {
            return;
        }
        if (docs == null) {
            return;
        }
        // Only a pair of exactly two sets is cached; anything else is silently ignored.
        if (docs.length != 2) {
            return;
        }
        mInAndOuts.put(category, new WeakReference(docs));
    }
}
