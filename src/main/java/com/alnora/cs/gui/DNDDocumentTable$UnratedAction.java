/*
 * Menu action labeled "Put in {unrated}" that calls addDocumentRating with a null rating for its
 * documents; a null document array makes it a no-op.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DNDDocumentTable$UnratedAction extends AbstractAction {
	private Document[] mDocuments=null;
	public DNDDocumentTable$UnratedAction(DNDDocumentTable table, Document[] documents) {
	    super("Put in {unrated}", null);
	    this.table = table;
	    mDocuments = documents;
	}
	public void actionPerformed(ActionEvent e) {
	    if (mDocuments != null) {
		table.mGUIModel.addDocumentRating(mDocuments, null);
	    }
	}
	private final DNDDocumentTable table;
    }
