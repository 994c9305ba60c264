package com.alnora.textcore.rating;

import com.alnora.textcore.util.DocumentParseException;

import javax.xml.parsers.ParserConfigurationException;

class CsvRatingsReaderFactory extends RatingsReaderFactory {
    /**
     * The constructor does nothing. It declares the same exceptions as the XML reader factories.
     */
    CsvRatingsReaderFactory() throws ParserConfigurationException,
                                     DocumentParseException {
    }

    RatingsReader createReader() throws Exception {
        return new CSVRatingsReader();
    }

    String getDescription() {
        return "reader that reads a CSV file";
    }
}
