package com.alnora.util;

/**
 * Helpers about classes.
 */
public class ClassUtils
{
    /**
     * @return the name of the object's class without its package, e.g. "Outer$Inner".
     */
    public static String getShortClassName(Object o)
    {
        String name = o.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
