/*
 * Makes the rating reader provider hand out a DefaultRatingsReader built with the flag true from
 * create, and report a fixed description of it from getDescription.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.util.DocumentParseException;

import javax.xml.parsers.ParserConfigurationException;

class DefaultRatingsReaderProvider extends RatingsReaderProvider
{
    DefaultRatingsReaderProvider() throws ParserConfigurationException, DocumentParseException {
        super();
    }

    RatingsReader create() throws Exception {
        return new DefaultRatingsReader(true);
    }

    String getDescription() {
        return "default reader that reads an XML file and validates it against a dtd";
    }
}
