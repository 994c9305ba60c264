package com.alnora.util;

/**
 * Both forms share the fixed prefix. Any detail follows after one space.
 */
public class StrengthMap$ValidityException extends AlnoRaException
{
    public StrengthMap$ValidityException()
    {
        super("Strength is out of range.");
    }

    public StrengthMap$ValidityException(String msg)
    {
        super("Strength is out of range. " + msg);
    }
}
