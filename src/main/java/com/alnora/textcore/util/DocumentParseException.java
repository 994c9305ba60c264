package com.alnora.textcore.util;

/**
 * Signals that a document could not be parsed.
 *
 */
public class DocumentParseException extends TextCoreCheckedException {
    /**
     * Creates the exception with an empty description.
     *
     */
    public DocumentParseException() {
        // Delegates to the other constructor so the standard prefix is still added.
        this("");
    }

    /**
     * Creates the exception with the specified description.
     *
     * @param pDescription
     */
    public DocumentParseException(String pDescription) {
        // Every message gets the same prefix, whichever constructor is used.
        super("Couldn't parse document: " + pDescription);
    }

    /**
     * Creates the exception with the specified description and cause.
     *
     * @param pDescription
     * @param pCause
     */
    public DocumentParseException(String pDescription, Throwable pCause) {
        super("Couldn't parse document: " + pDescription, pCause);
    }
}
