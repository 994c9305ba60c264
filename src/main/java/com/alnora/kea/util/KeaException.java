package com.alnora.kea.util;

import com.alnora.util.AlnoRaException;

/**
 * Generic Kea Exception.
 *
 */
public class KeaException extends AlnoRaException {
    /**
     * Default Constructor.
     *
     */
    public KeaException() {
        // Passes an empty message rather than null to the message constructor.
        this("");
    }

    /**
     * An Exception with a message.
     * @param message the message
     */
    public KeaException(String message) {
        super(message);
    }
}
