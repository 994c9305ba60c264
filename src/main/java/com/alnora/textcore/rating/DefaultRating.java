package com.alnora.textcore.rating;

import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.util.FileUtils;
import com.alnora.util.AlnoRaException;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.util.Date;

/**
 * A Rating class for associating CategoryStrengths with Objects.
 */
class DefaultRating implements Rating, Integrity {

    /**
     * The document object.
     */
    private Document document;

    /**
     * The category strengths.
     */
    private CategoryStrengths categoryStrengths;

    /**
     *  The date this rating was created, can be nulled.
     */
    private Date date;

    /**
     *  Constructor.
     *
     * @param document a non-null document.
     * @param date the date this rating was created, can be null.
     * @param categoryStrengths the category strengths, can be null.
     */
    public DefaultRating(final Document document, final Date date,
                         final CategoryStrengths categoryStrengths) {
        // The setters run here so a new rating gets the same null and type checks as later
        // changes.
        setDocument(document);
        setDate(date);
        setCategoryStrengths(categoryStrengths);
    }

    /**
     * Set the rating's date.
     *
     * @param d the date for this object (can be null).
     */
    public void setDate(final Date d) {
        date = d;
    }

    /**
     * Set the rating's document.
     *
     * @param d the document object.
     */
    public void setDocument(final Document d) {
        // A null document is rejected when it is set, since serialize and getDocument rely on it.
        if (d == null) {
            throw new NullPointerException("Rating Document is null: ");
        }
        document = d;
    }

    /**
     * Set the rating's categoryStrengths.
     *
     * @param cs an immutable category strengths object OR null.
     *
     * @exception AlnoRaException if cs has an invalid type or is not immutable.
     */
    public void setCategoryStrengths(final CategoryStrengths cs) {
        // Null strengths are allowed and mark the rating as unrated; serialize then writes an
        // "unrated" element.
        if (cs != null) {
            // Multilabel categories need WEIGHT strengths, or a type that is an instance of it,
            // and single-label ones need PROBABILITY; any other pairing throws AlnoRaException.
            if (cs.getCategories().isMultilabel()) {
                if (!CategoryType.instanceOf(cs.getType(),
                                             CategoryType.WEIGHT)) {
                    throw new AlnoRaException("invalid type in rating:" 
                                               + cs.getType());
                }
            } else if (!CategoryType.instanceOf(cs.getType(),
                                                CategoryType.PROBABILITY)) {
                throw new AlnoRaException("invalid type in rating:" 
                                           + cs.getType());
            }
            // The type is checked first, so strengths of the wrong type report that error even
            // when they are also not immutable.
            if (!cs.isImmutable()) {
                throw new AlnoRaException("category strengths in rating should be "
                                           + "immutable:" + cs);
            }
        }
        categoryStrengths = cs;
    }

    /**
     * Get the rating date.
     *
     * @return the date this rating was created, may be null
     */
    public Date getDate() {
        return date;
    }

    /**
     * Obtain the underlying Document
     *
     * @return the document for this rating.
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Obtain the CategoryStrengths.
     *
     * @return the category strengths for this rating, can be null
     */
    public CategoryStrengths getCategoryStrengths() {
        return categoryStrengths;
    }

    /**
     *  Write the Rating to the given XML mechanism.
     *
     * @param so the mechanism to write to
     */
    public void serialize(VISerializeWriter so) {
        // The document URL is passed through patchURLForUNC before it is written as the "document"
        // attribute.
        String url = FileUtils.patchURLForUNC(getDocument().getURL().toString());

        CategoryStrengths cs = getCategoryStrengths();

        if (cs != null) {
            // Rated documents get a "rating" element that wraps the serialized strengths.
            so.elementStart("rating", new String[][] {{"document", url}});
            CategoryFactory.serialize(cs, so);
            so.elementEnd("rating");
        } else {
            so.elementStartEnd("unrated", new String [][] { { "document", url }});
        }
    }

    /**
     * Read an instance from the given XML mechanism; not supported here.
     *
     * @param si the mechanism to read from.
     *
     * @return always null.
     */
    public Object deSerialize(VISerializeReader si) {
        // This class cannot rebuild a rating from XML, so the result is always null.
        return null;
    }


    /**
     * Nicely format the instance.
     *
     * @param sb A StringBuffer to format into, may be null.
     *
     * @return the given StringBuffer.
     */
    public StringBuffer toStringBuffer(StringBuffer sb) {
        // A null buffer is returned as null and nothing is appended.
        if (sb != null) {
            sb.append("Document: ").append(getDocument()).append("\n");
            sb.append("CategoryStrengths: ").append(getCategoryStrengths());
        }
        return sb;
    }

    /**
     * Generate a string form of this instance.
     *
     * @return a non null String.
     */
    public String toString() {
        return toStringBuffer(new StringBuffer()).toString();
    }

    /**
     * Assert locally the integrity of the class.
     */
    public void integrity() {
        // Only the document is required; date and strengths may both be null.
        if (document == null) {
            throw new IntegrityException();
        }
        // categoryStrengths is not checked, since it can be null
    }

    /**
     * Assert globally the integrity of the class.
     */
    public void globalIntegrity() {
        integrity();
    }
}
