/*
 * Action that adds the clipboard text as a document to a category. The category is the one given
 * at construction or, if that is null, the one selected when the action fires. The taxonomy root
 * and the empty taxonomy are refused, and "{unrated}" is treated as no category. Text that parses
 * as a URL becomes a URL document; other text becomes a text document. Both are queued through
 * addDocumentRating.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;

  class GUIActions$PasteSelectionAction extends AbstractAction
  {
    String mCategory = null;
    private final GUIActions actions;
    
    GUIActions$PasteSelectionAction(GUIActions actions, String category)
    {
      super(GUIModel.RES.getString("RESPaste_Selection"));
      this.actions = actions;
      mCategory = category;
    }
    public void actionPerformed(ActionEvent evt)
    {
      String category;
      category = (mCategory == null) ? actions.getCategory() : mCategory;
      
      // A null category is allowed through; the document is then added with no category.
      if (category != null) {
	if (category.equals("<model>")) {
	  Logger.error("KGKGA8", "Cannot paste to root of category taxonomy.");
	  return;
	}

	if (category.equals(GUIModel.EMPTY_NAME)) {
	  Logger.error("KGKGA9", "Cannot paste to an empty taxonomy.");
	  return;
	}

	if (category.equals("{unrated}")) {
	  category = null;
	}
      }

      // Null when the clipboard is empty, holds no text, or could not be read.
      String text = actions.getClipBoardString();
	
      if (text == null || text.length() == 0) return;

      try {
	URL url = new URL(text);
        Debug.println("pasting url '" + text + "' to "
                      + category);
	actions.addDocumentRating(GUIModel.createDocuments(url), category);
      } catch (MalformedURLException e) {

        Debug.println("pasting text '" + text + "' to "
                      + category);
	actions.addDocumentRating(GUIModel.createDocuments(text), category);
      }
    }
  }
