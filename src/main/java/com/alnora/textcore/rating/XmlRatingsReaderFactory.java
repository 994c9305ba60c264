/*
 * Returns a new DefaultRatingsReader constructed with false on each call, along with its
 * description text.
 */
package com.alnora.textcore.rating;

class XmlRatingsReaderFactory extends RatingsReaderFactory {
    XmlRatingsReaderFactory() {
    }

    RatingsReader createReader() throws Exception {
        return new DefaultRatingsReader(false);
    }

    String getDescription() {
        return "default reader that reads an XML file";
    }
}
