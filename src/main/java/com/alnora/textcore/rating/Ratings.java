package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.util.xml.VISerializable;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Interface to the representation of a set of ratings over a set
 * of categories.
 */
public interface Ratings extends Serializable, List, Cloneable, VISerializable {
    /** Return a cloned copy of this Ratings */
    Object clone ( );
    /**
     * Retrieve the categories over which the ratings are defined.
     */
    Categories getCategories();
    /**
     * Set the list of categories to be this new set
     */
    void setCategories(Categories c);
    /**
     * Obtain a new Ratings instance with only the ratings for a single document
     */
    Ratings getRatings(Document d);
    /**
     * Retrieve the set of ratings.
     */
    Set getRatings();
    /**
     * Add another rating to the set
     */
    boolean add(Object r);
    /**
     * Remove a rating from the set
     */
    boolean remove(Object r);
    /**
     * Retrieve a mapping from documents to ratings.
     */
    Map getDocumentMap();
    /**
     * Retrieve a sublist of the documents in this Ratings, with the
     * semantics of List#subList(int, int).
     * @param begin is the first index to be returned.  A 0-based index.
     * @param end is an exclusive end index.
     * @return a List of documents with index \>\= begin and \< end.
     */
    List documentSubList ( final int begin, int end );
    /**
     * Clears any document order constraint imposed on this rating set.
     * @see #shuffleDocumentOrder(java.util.Random)
     * @see #documentListIterator()
     * @see #numberOfDocuments()
     * @see #documentSubList(int,int)
     */
    void clearDocumentOrder ( );
    /**
     * Shuffle the underlying document order using the given
     * pseudo-random generator.
     * @param rand is a pseudo-random generator.
     */
    void shuffleDocumentOrder ( Random rand );
    /**
     * Get the number of documents.
     * @return an int \>= 0 indicating the number of documents.
     * @see #shuffleDocumentOrder(java.util.Random)
     * @see #documentListIterator()
     */
    int numberOfDocuments ( );
    /**
     * Get a ListIterator over the documents in their current order.
     * @return a ListIterator to iterate over the documents.
     * @see #shuffleDocumentOrder(java.util.Random)
     * @see #numberOfDocuments()
     */
    ListIterator documentListIterator();
    /**
     * Accumulate the scores for a particular Document in this Ratings.
     * @param doc whose category strengths are accumulated per category.
     * @return a CategoryStrengths with the accumulated sum per category.
     */
    CategoryStrengths getSum ( Document doc );
    /**
     * Return true if one or more documents have 2 or more rated categories.
     */
    boolean isMultilabel ( );
    /**
     * Return a new Ratings with only the accessible documents in this Ratings.
     */
    Ratings accessible ( );
    /**
     * Return a new Ratings with only the rated documents in this Ratings.
     */
    Ratings rated ( );
    /**
     * Return a new Ratings with a part of the documents in this Ratings.
     * @param maximum the number of documents to include at most.
     */
    Ratings subsample ( int maximum );
    /**
     * Return a new Ratings with a part of the documents in this Ratings.
     * @param maximum the number of documents the leftovers fill the selection up to.
     * @param categoryMinimum the number of documents to include from each category at most.
     */
    Ratings subsample ( int maximum, int categoryMinimum );
    /**
     * Return a new Ratings sampled with respect to a given category.
     * @param  cat a category.
     * @param  fraction a fraction used in selecting the sample.
     */
    Ratings subsample ( Category cat, float fraction );

}
