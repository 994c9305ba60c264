/*
 * Returns a new DefaultRatingsReader constructed with true on each call, and a description saying
 * it validates against a DTD.
 */
package com.alnora.textcore.rating;

class ValidatingXmlRatingsReaderFactory extends RatingsReaderFactory {
    ValidatingXmlRatingsReaderFactory() {
    }

    RatingsReader createReader() throws Exception {
        return new DefaultRatingsReader(true);
    }

    String getDescription() {
        return "default reader that reads an XML file and validates it against a dtd";
    }
}
