/*
 * Readers parse Ratings either from a URL string or from an open InputStream. RatingFactory calls
 * setName after creating a reader, so getName returns the key the reader was created under.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.Progress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for readers that create Ratings from input streams or URLs.
 */

public interface RatingsReader extends Progress {
    public Ratings read(String url) throws DocumentParseException, IOException;
    public Ratings read(InputStream is) throws DocumentParseException, IOException;
    public void setName(String s);
    public String getName();
    public void setCategories(Categories c);
}
