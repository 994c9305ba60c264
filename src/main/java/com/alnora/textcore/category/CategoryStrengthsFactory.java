/*
 * Builder contract for CategoryStrengths: start, then set values by Category or by raw index, then
 * finish to get the result. CategoryFactory$Maker throws InvalidStateException when calls come out
 * of that order.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import java.io.Serializable;

/** This is for use when creating CategoryStrengths.
 */
public interface CategoryStrengthsFactory 
    extends Serializable
{
    public void start();
    
    public boolean isStarted();

    public void set(Category category, float strength);
    
    public void set(int index, float strength);

    public CategoryStrengths finish();

    public Categories getCategories();

    public CategoryType getType();

    public static class InvalidStateException extends TextCoreException
    {
        InvalidStateException(String message)
        {
            super(message);
        }
    }
}
