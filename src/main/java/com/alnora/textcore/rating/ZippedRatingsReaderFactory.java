/*
 * Creates a new ZippedRatingsReader per call; that reader needs a file path, because its
 * stream-based read throws.
 */
package com.alnora.textcore.rating;

class ZippedRatingsReaderFactory extends RatingsReaderFactory {
    ZippedRatingsReaderFactory() {
    }

    RatingsReader createReader() throws Exception {
        return new ZippedRatingsReader();
    }

    String getDescription() {
        return "default reader that reads a directory structure";
    }
}
