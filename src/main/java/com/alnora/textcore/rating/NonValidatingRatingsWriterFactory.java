/*
 * Produces a new DefaultRatingsWriter, built with its flag set to false, on each call.
 */
package com.alnora.textcore.rating;

class NonValidatingRatingsWriterFactory extends RatingsWriterFactory {
    NonValidatingRatingsWriterFactory() {
    }

    RatingsWriter createWriter() throws Exception {
        return new DefaultRatingsWriter(false);
    }
}
