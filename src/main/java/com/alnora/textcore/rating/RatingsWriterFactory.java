/*
 * Abstract base whose subclasses each supply a RatingsWriter on request.
 */
package com.alnora.textcore.rating;

abstract class RatingsWriterFactory {
    abstract RatingsWriter createWriter() throws Exception;
}
