package com.alnora.textcore.rating;

import com.alnora.textcore.util.DocumentParseException;

import javax.xml.parsers.ParserConfigurationException;

class XmlRatingsReaderFactory extends RatingsReaderFactory {
    XmlRatingsReaderFactory() throws ParserConfigurationException,
                                     DocumentParseException {
    }

    RatingsReader createReader() throws Exception {
        // false means the XML is read without DTD validation, unlike
        // ValidatingXmlRatingsReaderFactory.
        return new DefaultRatingsReader(false);
    }

    String getDescription() {
        return "default reader that reads an XML file";
    }
}
