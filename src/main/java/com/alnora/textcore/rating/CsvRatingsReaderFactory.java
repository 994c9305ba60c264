/*
 * Supplies a new CSVRatingsReader per call, plus a short description, through the reader-factory
 * contract.
 */
package com.alnora.textcore.rating;

class CsvRatingsReaderFactory extends RatingsReaderFactory {
    /**
     * The constructor does nothing.
     */
    CsvRatingsReaderFactory() {
    }

    RatingsReader createReader() throws Exception {
        return new CSVRatingsReader();
    }

    String getDescription() {
        return "reader that reads a CSV file";
    }
}
