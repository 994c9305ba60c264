/*
 * Produces a new DefaultRatingsWriter, built with its flag set to true, on each call.
 */
package com.alnora.textcore.rating;

class ValidatingRatingsWriterFactory extends RatingsWriterFactory {
    ValidatingRatingsWriterFactory() {
    }

    RatingsWriter createWriter() throws Exception {
        return new DefaultRatingsWriter(true);
    }
}
