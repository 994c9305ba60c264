package com.alnora.textcore.rating;

import com.alnora.textcore.util.DocumentParseException;

import javax.xml.parsers.ParserConfigurationException;

class ValidatingXmlRatingsReaderFactory extends RatingsReaderFactory {
    ValidatingXmlRatingsReaderFactory() throws ParserConfigurationException,
                                               DocumentParseException {
    }

    RatingsReader createReader() throws Exception {
        // true makes the reader validate the XML against its DTD while reading.
        return new DefaultRatingsReader(true);
    }

    String getDescription() {
        return "default reader that reads an XML file and validates it against a dtd";
    }
}
