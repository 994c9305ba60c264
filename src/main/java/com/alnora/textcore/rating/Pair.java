/*
 * Holds two objects fixed at construction; either may be null, and equality stays identity-based.
 */
package com.alnora.textcore.rating;

class Pair
{
    private final Object first, second;

    Pair(Object f, Object s)
    {
        first = f;
        second = s;
    }

    Object getFirst()
    {
        return first;
    }

    Object getSecond()
    {
        return second;
    }
}
