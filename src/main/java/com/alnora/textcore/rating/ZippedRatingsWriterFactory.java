/*
 * Hands out a new ZippedRatingsWriter, which writes ratings as zip archives.
 */
package com.alnora.textcore.rating;

class ZippedRatingsWriterFactory extends RatingsWriterFactory {
    ZippedRatingsWriterFactory() {
    }

    RatingsWriter createWriter() throws Exception {
        return new ZippedRatingsWriter();
    }
}
