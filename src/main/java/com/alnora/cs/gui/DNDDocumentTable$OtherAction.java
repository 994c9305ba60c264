/*
 * Popup menu action labeled "Put in {other}" that, when fired, gives its documents the "{other}"
 * rating through the owning table's GUIModel; with a null document array it does nothing.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DNDDocumentTable$OtherAction extends AbstractAction {

	private Document[] mDocuments=null;

	public DNDDocumentTable$OtherAction(DNDDocumentTable table, Document[] documents) {
	    super("Put in {other}", null);
	    this.table = table;
	    mDocuments = documents;
	}

	public void actionPerformed(ActionEvent e) {
	    if (mDocuments != null) {
		table.mGUIModel.addDocumentRating(mDocuments, "{other}");
	    }
	}

	private final DNDDocumentTable table;
    }
