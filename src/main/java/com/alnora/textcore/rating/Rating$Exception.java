package com.alnora.textcore.rating;

import com.alnora.textcore.util.TextCoreException;

public class Rating$Exception extends TextCoreException {

    /**
     * Uses the message "invalid rating." when none is given.
     */
    public Rating$Exception ( ) {
        this ( "invalid rating." );
    }

    public Rating$Exception ( String msg ) {
        super ( msg );
    }

}
