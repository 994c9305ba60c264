/*
 * Checked exception that LeechPage throws when HTTPClient reports a module problem; the
 * no-argument form uses an empty message.
 */
package com.alnora.spyder.leech;

import com.alnora.util.AlnoRaCheckedException;

/**
 * 
 * <p>Title: LeechCheckedException</p>
 * <p>Description: Leecher Checked Exception</p>
 *
 */
public class LeechCheckedException extends AlnoRaCheckedException {

    public LeechCheckedException() {
        this("");
    }

    public LeechCheckedException(String message) {
        super(message);
    }

    public LeechCheckedException(String message, Throwable cause) {
        super(message, cause);
    }

}
