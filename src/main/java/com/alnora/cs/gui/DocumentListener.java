package com.alnora.cs.gui;

/**
 * A listener for events related to this model's information.
 */
interface DocumentListener {

    /**
     * Whenever items are added to/removed from the model.
     */
    public void documentsChanged();

    /**
     * Whenever a single item is selected in the model.
     */
    public void selectedDocumentChanged();
}
