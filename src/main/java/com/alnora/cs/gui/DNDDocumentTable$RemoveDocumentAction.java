/*
 * Menu action that asks for confirmation and, on Yes, calls removeDocumentRating on the owning
 * table's GUIModel with its documents and a null category.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class DNDDocumentTable$RemoveDocumentAction extends AbstractAction {
	private Document[] mDocuments=null;
	private Component mParent=null;
	
	public DNDDocumentTable$RemoveDocumentAction(DNDDocumentTable table, Component parent, Document[] documents) {
	    // The label is singular for a null or one-element array and plural otherwise: one document
	    // gives "Remove Document", three give "Remove Documents".
	    super("Remove Document"+
		(((documents == null) ||
		  (documents.length == 1)) ? "" : "s"));
	    this.table = table;
	    this.mDocuments = documents;
	    this.mParent=parent;
	}

	public void actionPerformed(ActionEvent e) {
	    if (mDocuments != null) {
		int result =
		    JOptionPane.showConfirmDialog(
			mParent,
		        "Do you want to remove the selected document"
			+(mDocuments.length>1 ? "s":"")
			+"?",
			"Remove Documents",
			JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION)
		    table.mGUIModel.removeDocumentRating(mDocuments, null);
	    }
	}

	private final DNDDocumentTable table;
    }
