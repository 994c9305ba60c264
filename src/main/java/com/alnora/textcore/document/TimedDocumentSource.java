package com.alnora.textcore.document;

/**
 * A document source that also has an integer interval, set and read here.
 */
public interface TimedDocumentSource extends DocumentSource{

    /* Sets the interval.
    */
    public void setInterval(int interval);

    /* Gets the current interval.
    */
    public int getInterval();
}
