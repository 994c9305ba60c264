/*
 * Checked exception for PDF errors; with no arguments its message is empty.
 */
package com.alnora.textcore.pdf;

import com.alnora.textcore.util.TextCoreCheckedException;

public class PDFException extends TextCoreCheckedException {

    public PDFException() {
        this("");
    }

    public PDFException(String message) {
        super(message);
    }
}
