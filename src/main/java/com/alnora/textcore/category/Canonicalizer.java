package com.alnora.textcore.category;

/**
 * Maps a category name to the name of the taxonomy node it stands for.
 */
public interface Canonicalizer
{
    public String canonicalize(String name);
}
