/*
 * Action that lets the user pick one or more files in the shared document chooser and hands them
 * to GUIActions as new documents. The target category is the one given at construction or, when
 * that is null, the one selected when the action fires. The names "{unrated}", "<model>" and
 * EMPTY_NAME are cleared to null, so the chooser gets no preselected category for them. Chosen
 * files become URLs, then documents, and are passed to addDocumentRating, which queues the work.
 */
package com.alnora.cs.gui;

import com.alnora.util.FileUtils;
import com.alnora.util.Logger;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

  class GUIActions$AddFileAction extends AbstractAction
  {
    /**
     * Null means the action follows whatever category is selected at the moment it fires.
     */
    private final String mCategory;
    private final GUIActions actions;
    
    GUIActions$AddFileAction(GUIActions actions, String category)
    {
      super(GUIModel.RES.getString("RESAdd_File") + "...");
      this.actions = actions;
      mCategory = category;
    }

    public void actionPerformed(ActionEvent evt)
    {
      String category = (mCategory == null) ? actions.getCategory() : mCategory;

      if (category != null && (category.equals("{unrated}") ||
                               category.equals("<model>") ||
                               category.equals(GUIModel.EMPTY_NAME)))
      {
        category = null;
      }
      DocumentFileChooser chooser = actions.getDocumentFileChooser();
      chooser.setSelectedCategory(category);
      int result = chooser.showOpenDialog(actions.getParent());
      // Read after the dialog closes: documents get this category only if the user left the
      // chooser's add-to-category option on, and a null category otherwise.
      String rootCategory = chooser.isAddingToCategory() ? category : null;
      if (result == JFileChooser.APPROVE_OPTION) {
	File[] selection = chooser.getSelectedFiles();
	// The multi-selection path adds files as returned; the single-file fallback below first
	// requires an existing, readable, regular file.
	if (selection != null && selection.length != 0) {
	  actions.addDocumentRating(GUIModel.createDocuments(FileUtils.fileToURL(selection)),
                                    rootCategory);
	  // The next dialog opens in the folder of the first chosen file.
	  chooser.setCurrentDirectory(selection[0].getParentFile());
	} else {
	  File f = chooser.getSelectedFile();
	  if (f != null) {
	    if (!f.exists() || !f.isFile() || !f.canRead()) {
              Logger.error("KGKGA11", f.getName() + " is not a valid file.");
	    } else {
	      actions.addDocumentRating(GUIModel.createDocuments(FileUtils.fileToURL(f)),
                                        rootCategory);
	      chooser.setCurrentDirectory(f.getParentFile());
	    }
	  }
	}
      }
    }
  }
