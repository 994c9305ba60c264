/*
 * Each create call returns a new DefaultRatingsWriter with its flag false, where the other writer
 * factory passes true.
 */
package com.alnora.textcore.rating;

class PlainRatingsWriterFactory extends RatingsWriterFactory
{
    PlainRatingsWriterFactory()
    {
        // empty
    }

    RatingsWriter create() throws Exception
    {
        return new DefaultRatingsWriter(false);
    }
}
