package com.alnora.util;

/**
 * The message always starts with the fixed prefix. The no-argument form leaves a trailing space.
 */
public class StrengthMap$ImmutableException extends AlnoRaException
{
    public StrengthMap$ImmutableException()
    {
        this("");
    }

    public StrengthMap$ImmutableException(String msg)
    {
        super("Attempt to modify an immutable StrengthMap. " + msg);
    }
}
