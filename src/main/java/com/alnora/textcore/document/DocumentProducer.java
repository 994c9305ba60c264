package com.alnora.textcore.document;

/**
 * Something that passes documents on to {@link DocumentListener}s.
 */
public interface DocumentProducer {

    public void addDocumentListener(DocumentListener listener);

    public void removeDocumentListener(DocumentListener listener);
}
