/*
 * Cursor over a strengths collection. next advances and reports whether a current entry exists,
 * the getters read that entry, and CategoryFactory's callers close the cursor after next returns
 * false.
 */
package com.alnora.textcore.category;

import java.io.Serializable;

public interface CategoryLoop 
    extends Serializable
{
    public boolean next();

    public int getIndex();

    public float getStrength();

    public Category getCategory();

    public void close();

    public void forceClose();

    public static class LoopException extends RuntimeException
    {
        LoopException()
        {
            super();
        }

        LoopException(String message)
        {
            super(message);
        }
    }
}
