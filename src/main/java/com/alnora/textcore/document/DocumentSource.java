package com.alnora.textcore.document;

/**
 * A {@link DocumentProducer} that fetches documents by itself once started.
 */
public interface DocumentSource extends DocumentProducer {

    /**
     * Starts passing documents on.
     */
    public void start();

    /**
     * Stops passing documents on.
     */
    public void stop();

    /**
     * Returns whether the source has been started and not stopped.
     */
    public boolean isActive();
}
