/*
 * Callback fired when a document selector's selection changes.
 */
package com.alnora.cs.gui;

public interface DocumentSelectorListener {
    void documentSelectorChanged();
}
