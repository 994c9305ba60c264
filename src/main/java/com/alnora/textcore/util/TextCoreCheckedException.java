package com.alnora.textcore.util;

import com.alnora.util.AlnoRaCheckedException;

/**
 * This class represents all checked exceptions thrown by methods
 * in any of the packages of TextCore.
 * <p>
 * This class is derived from com.alnora.util.AlnoRaCheckedException.
 */
public class TextCoreCheckedException  extends AlnoRaCheckedException {
    /**
     * Constructs a TextCoreCheckedException with no detail message.
     */
	public TextCoreCheckedException() {
	    // Uses an empty detail message rather than null.
	    this("");
	}
	
	/**
	 * Constructs a TextCoreCheckedException with the specified detail message. 
	 *     
	 * @param message Message string passed to the Throwable superclass.
	 */
	public TextCoreCheckedException(String message) {
	    super(message);
	}

    /**
     * Constructs a TextCoreCheckedException with the specified detail message
     * and nested exception.
     * 
     * @param message Message string passed to the Throwable superclass.
     * @param rootCause The root cause of the TextCoreCheckedException (nested exception).
     */
    public TextCoreCheckedException(String message, Throwable rootCause) {
        // Both the message and the nested exception go to the AlnoRaCheckedException constructor.
        super(message, rootCause);
    }
}
