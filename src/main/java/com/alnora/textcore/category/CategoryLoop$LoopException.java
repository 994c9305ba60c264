package com.alnora.textcore.category;

public class CategoryLoop$LoopException extends RuntimeException
{
    /**
     * Constructors are package-private, so only this package throws it.
     */
    CategoryLoop$LoopException()
    {
        super();
    }

    CategoryLoop$LoopException(String message)
    {
        super(message);
    }
}
