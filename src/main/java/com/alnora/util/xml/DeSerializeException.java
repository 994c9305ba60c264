package com.alnora.util.xml;

import com.alnora.util.AlnoRaCheckedException;

public class DeSerializeException extends AlnoRaCheckedException {
	/**
	 * Create a DeSerializeException instance
	 */
	public DeSerializeException() {
		super();
	}

    /**
     * Create a DeSerializeException instance with a message
     */
    public DeSerializeException(String msg) {
        super(msg);
    }

    /**
     * Create a DeSerializeException instance with a message and a nested cause
     */
    public DeSerializeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
