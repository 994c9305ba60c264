package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

/**
 * Unchecked through TextCoreException, and only this package can construct it.
 */
public class CategoryStrengths$ImmutableException extends TextCoreException
{
    CategoryStrengths$ImmutableException()
    {
        super("invalid value in category strength");
    }

    CategoryStrengths$ImmutableException(String message)
    {
        super(message);
    }
}
