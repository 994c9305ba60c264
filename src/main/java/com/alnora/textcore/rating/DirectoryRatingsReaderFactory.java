/*
 * Builds DirectoryRatingsReader objects, with either a null string array or one supplied by the
 * caller.
 */
package com.alnora.textcore.rating;

class DirectoryRatingsReaderFactory extends RatingsReaderFactory {
    DirectoryRatingsReaderFactory() {
    }

    RatingsReader createReader() throws Exception {
        return new DirectoryRatingsReader((String[]) null);
    }

    RatingsReader createReaderFromArgs(Object[] args) throws Exception {
        // args[0] must hold a String array or null; any other elements are ignored.
        return new DirectoryRatingsReader((String[]) args[0]);
    }

    String getDescription() {
        return "default reader that reads a directory structure";
    }
}
