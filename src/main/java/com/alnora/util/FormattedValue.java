package com.alnora.util;

/**
 * A value that writes itself into a StringBuffer, e.g. for a table cell.
 */
public interface FormattedValue
{
    /**
     * Appends the formatted value to the buffer.
     */
    void toString(StringBuffer sb);

    /**
     * @return the most characters the formatted value takes.
     */
    int maxLength();
}
