package com.alnora.textcore.util;

import com.alnora.util.AlnoRaException;

/**
 * This class represents all exceptions thrown by methods
 * in any of the packages of TextCore.
 * <p>
 * This class is derived from com.alnora.util.AlnoRaException.
 */
public class TextCoreException extends AlnoRaException {

    /**
     * Contstructor accepting a string detail.
     *
     * @param string The detail string.
     */
    public TextCoreException(String string) {
        super(string);
    }
    
    /**
     * Contstructor accepting no detail.
     */
    public TextCoreException() {
    	// Uses an empty detail string rather than null, as the checked variant does.
    	this("");
    }
}
