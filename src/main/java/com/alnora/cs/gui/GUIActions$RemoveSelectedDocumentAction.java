/*
 * Action that removes the first selected document after a yes/no confirmation that shows its URL.
 * The removal is queued through GUIActions.removeDocumentRating with a null category.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

  class GUIActions$RemoveSelectedDocumentAction extends AbstractAction
  {
    private final GUIActions actions;
    
    GUIActions$RemoveSelectedDocumentAction(GUIActions actions)
    {
      super(GUIModel.RES.getString("RESRemove_Document"));
      this.actions = actions;
    }
    public void actionPerformed(ActionEvent evt)
    {
      Document[] docs = actions.getSelectedDocuments();
      // Only the first selected document is considered; a null selection means nothing happens.
      Document doc = (docs == null) ? null : docs[0];

      if (doc != null) {
	int result = JOptionPane
	  .showConfirmDialog(actions.getParent(),
			     "Do you want to remove " + doc.getURL() + "?",
			     GUIModel.RES.getString("RESRemove_Document"),
			     JOptionPane.YES_NO_OPTION);
	// Any answer other than Yes, including closing the dialog, keeps the document.
	if (result == JOptionPane.YES_OPTION) {
	  actions.removeDocumentRating(doc, null);
	}
      }
    }
  }
