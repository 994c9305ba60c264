/*
 * Builds a new DefaultRatingsReader with its flag false on each call to create, and describes
 * itself as reading an XML file.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.util.DocumentParseException;

import javax.xml.parsers.ParserConfigurationException;

class DefaultRatingsReaderFactory extends RatingsReaderFactory
{
    DefaultRatingsReaderFactory() throws ParserConfigurationException, DocumentParseException
    {
        // empty
    }

    RatingsReader create() throws Exception
    {
        // Each call makes a new reader, so callers never share one.
        return new DefaultRatingsReader(false);
    }

    String getDescription()
    {
        return "default reader that reads an XML file";
    }
}
