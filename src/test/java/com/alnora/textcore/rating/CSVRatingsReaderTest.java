package com.alnora.textcore.rating;

import com.alnora.textcore.document.DocumentFactory;

import java.io.ByteArrayInputStream;
import java.util.Map;

import junit.framework.Assert;
import junit.framework.TestCase;

/** TestCase for CSVRatingsReader. */
public class CSVRatingsReaderTest extends TestCase {

    /** A data line's content becomes a plain text document that loads with its words. */
    public void testDocumentText() throws Exception {
        Ratings ratings = new CSVRatingsReader().read(new ByteArrayInputStream
            ("fruit,tools,\nd1,fruit,apples and pears\n".getBytes()));
        Rating rating = (Rating) ratings.iterator().next();
        Map text = (Map) DocumentFactory.getExtractor("TextField").extract(rating.getDocument());
        Assert.assertEquals("apples and pears", ((String) text.get("*")).trim());
    }
}
