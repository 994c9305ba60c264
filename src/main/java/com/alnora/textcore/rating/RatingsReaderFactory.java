/*
 * Abstract base whose subclasses create readers and describe them; creating from arguments returns
 * null unless a subclass overrides it.
 */
package com.alnora.textcore.rating;

abstract class RatingsReaderFactory {
    abstract RatingsReader createReader() throws Exception;

    RatingsReader createReaderFromArgs(Object[] args) throws Exception {
        return null;
    }

    abstract String getDescription();
}
