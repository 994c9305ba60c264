package com.alnora.textcore.rating;

import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.xml.VISerializable;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface to the representation of a rating given on one document,
 * holding the document, the date of the rating and its category
 * strengths.
 */

public interface Rating extends Serializable, VISerializable {
    /**
     * Retrieve the document to which this rating applies.
     */
    Document getDocument();
    /**
     * Set the document to which this rating applies.
     * @param d the document to which this rating applies.
     */
    void     setDocument(Document d);
    /**
     * Retrieve the time at which this rating was assigned.
     */
    Date     getDate();
    /**
     * Set the time at which this rating was assigned.
     */
    void     setDate(Date d);
    /**
     * Retrieve the set of category strengths.
     */
    CategoryStrengths getCategoryStrengths();
    /**
     * Set the set of associated category strengths.
     */
    void     setCategoryStrengths(CategoryStrengths s);

    public static class Exception extends TextCoreException {

        /**
         * Uses the message "invalid rating." when none is given.
         */
        public Exception ( ) {
            this ( "invalid rating." );
        }

        public Exception ( String msg ) {
            super ( msg );
        }

    }
}
