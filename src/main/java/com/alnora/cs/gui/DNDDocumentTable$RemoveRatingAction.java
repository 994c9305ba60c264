/*
 * Menu action labeled with a category name that removes that category's rating from its documents
 * through the owning table's GUIModel; it does nothing when either the category or the document
 * array is null.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DNDDocumentTable$RemoveRatingAction extends AbstractAction{
	private String mCategory=null;
	private Document[] mDocuments=null;
	public DNDDocumentTable$RemoveRatingAction(DNDDocumentTable table, String category, Document[] documents)
        {
	    super(category, null);
	    this.table = table;
	    this.mCategory=category;
	    this.mDocuments = documents;
	}
	public void actionPerformed(ActionEvent e)
        {
	    if ((mCategory != null) && (mDocuments != null))
            {
		table.mGUIModel.removeDocumentRating(mDocuments, mCategory);
	    }
	}
	private final DNDDocumentTable table;
    }
