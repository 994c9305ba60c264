package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.loader.ContentException;
import com.alnora.util.MimeHandler;

import java.io.IOException;
import java.util.List;

/**
 * A MimeHandler that turns one Document into a list of Documents. Implementations here return a
 * list with only the input when there is nothing to split.
 */
public interface Splitter extends MimeHandler {
    /**
     * Splits a given Document in an arbitrary number of sub-Documents.
     * @return List of Documents
     */
    List split (Document document) throws IOException, ContentException;
}
