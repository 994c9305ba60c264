package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

/**
 * Raised when start, set or finish is called in the wrong state.
 */
public class CategoryStrengthsFactory$InvalidStateException extends TextCoreException
{
	CategoryStrengthsFactory$InvalidStateException(String message)
	{
		super(message);
	}
}
