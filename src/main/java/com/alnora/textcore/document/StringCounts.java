package com.alnora.textcore.document;

import com.alnora.util.StrengthMap;

import java.util.Iterator;
import java.util.SortedMap;

/**
 * Maps words to strengths, which are expected to be
 * counts of occurrences or probabilities of occurrence.
 */
 
public interface StringCounts extends StrengthMap, SortedMap {

    /**
     * returns a count of this word.
     *
     * @param word the word whose strength we wish to retrieve.
     * @return the strength/value of the word.
     */
    public float getCount(String word);

    /**
     * sets the word's strength
     * 
     * @preconditions word != null
     * @postconditions getCount(word) == value
     * @param word the word whose strength to set.  
     * @param value the value to which to set the word's strength.
     * @see #increment(java.lang.String,float)
     */
    public void setCount(String word, float value);

    /**
     * increments a word's strength by a certain value.
     *
     * @preconditions word != null
     * @postconditions getCount(word) == getCount'(word) + delta
     * @param word the word whose strength to increment
     * @param delta the amount by which to increment the word's strength.
     *
     */
    public void increment(String word, float delta);

    /**
     * Retrieves an Iterator that walks this StringCounts.
     *
     * @return the iterator
     */
    public Iterator getStringCountIterator();
}
