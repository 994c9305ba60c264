/*
 * Each create call returns a new DefaultRatingsWriter with its flag set to true.
 */
package com.alnora.textcore.rating;

class DefaultRatingsWriterFactory extends RatingsWriterFactory
{
    DefaultRatingsWriterFactory()
    {
        // empty
    }

    RatingsWriter create() throws Exception
    {
        return new DefaultRatingsWriter(true);
    }
}
