package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

/**
 * Unchecked through TextCoreException, and only this package can construct it.
 */
public class CategoryStrengths$ValidityException extends TextCoreException
{
    CategoryStrengths$ValidityException(String message)
    {
        super(message);
    }
}
