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

    public static class Valid extends StrengthMap.Valid {

        /** 16777215 (2^24 - 1), the largest float below which every integer is exact. */
        public static final float MAX_INTD = Float.intBitsToFloat(1266679807);

        /**
         * returns true if a strength, specified as a float, is valid.
         *
         * @param strength the strength to be tested for validity.
         * @return true if strength is a legal, assignable value.
         */
        public static boolean isValid(float strength) {
            // Needed because every comparison with NaN is false, so NaN would pass both range checks
            // below.
            if (Float.isNaN(strength)) {
                return false;
            }
            if (strength < 0.0F) {
                return false;
            }
            // Above MAX_INTD a float can no longer hold every whole count exactly, so increments could
            // be lost. Positive infinity also fails here.
            if (strength > MAX_INTD) {
                return false;
            }
            return true;
        }

        /**
         * returns true if the strength, specified as a long, is valid.
         *
         * @param strength the strength to be tested for validity.
         * @return true if strength is a legal, assignable value.
         */
        public static boolean isValid(long strength) {
            if (strength < 0L) {
                return false;
            }
            if (strength > MAX_INTD) {
                return false;
            }
            return true;
        }

    }
}
