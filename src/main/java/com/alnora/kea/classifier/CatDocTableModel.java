/*
 * Feature table model tied to both a category and a document, adding document get/set to the
 * category-level table.
 */
package com.alnora.kea.classifier;

import com.alnora.textcore.document.Document;

public interface CatDocTableModel extends CategoryFeatureTableModel {
    void setDocument(Document doc);
    Document getDocument();
}
