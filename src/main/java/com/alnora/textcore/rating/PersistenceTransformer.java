/*
 * Calls persist() on every document that is a key of the ratings' document map and returns the
 * same Ratings instance, or null for null input. An IOException on one document is logged and the
 * loop goes on to the rest. main chains the default reader, this transform and the default writer
 * as a filter from stdin to stdout.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.document.Document;
import com.alnora.util.Logger;

import java.io.IOException;
import java.util.Iterator;

public class PersistenceTransformer implements RatingsTransformer {

    public PersistenceTransformer () {
    }

    public Ratings transform ( Ratings r ) {
        if (r != null) {
            for (Iterator iter = r.getDocumentMap().keySet().iterator(); iter.hasNext(); ) {
                try {
                    ((Document)iter.next()).persist();
                } catch (IOException ioe) {
                    Logger.warning("Could not move document to persistent storage: " + ioe.getMessage());
                }
            }
        }
        return r;
    }

    public static void main(String args[]) throws Exception {
        Ratings r = RatingFactory.createRatingsReader(RatingFactory.DEFAULT).read(System.in);
        Ratings r2 = new PersistenceTransformer().transform(r);
        RatingFactory.createRatingsWriter(RatingFactory.DEFAULT).write(System.out,r2);
    }
}
