package com.alnora.textcore.document;

/**
 * A timed document source that can pass on only the documents that are new since
 * the last fetch, and tell listeners about documents that have gone.
 */
public interface IncrementalDocumentSource extends TimedDocumentSource {
}
