package com.alnora.util.integrity;

import com.alnora.util.AlnoRaException;

/**
 * Signals a failed integrity check. Both constructors pass straight through to AlnoRaException.
 */
public class IntegrityException extends AlnoRaException
{
    public IntegrityException() {
        super();
    }
    public IntegrityException(String msg) {
        super(msg);
    }
}
