package com.alnora.textcore.word;

import com.alnora.textcore.util.TextCoreCheckedException;

/**
 * A class to wrap around Word problems.
 *
 */
public class WordException extends TextCoreCheckedException {

	/**
	 * Create a new Word exception.
	 *
	 */
	public WordException() {
		this("");
	}

	/**
	 * Create a new Word exception.
	 *
	 *@param s a string describing the problem
	 */
	public WordException(String s) {
		// WordExceptionTest expects getMessage() to return this text unchanged.
		super(s);
	}
}
