/*
 * Action that renames the last path segment of a category. The category is the one given at
 * construction or, if that is null, the one selected when the action fires. The taxonomy root, the
 * empty taxonomy, "{unrated}" and "{other}" are refused with a logged error. The user enters only
 * the new last segment, which may not contain '/'. The rebuilt full name is checked against
 * reserved names and passed with the old name to GUIActions.renameCategory, which queues the
 * rename.
 */
package com.alnora.cs.gui;

import com.alnora.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

  class GUIActions$RenameCategoryAction extends AbstractAction
  {
    private String mCategory = null;
    private final GUIActions actions;
    
    GUIActions$RenameCategoryAction(GUIActions actions, String category)
    {
      // The label is the Rename resource text and the category name, or the Category resource text
      // when no fixed category was given.
      super(GUIModel.RES.getString("RESRename") + " "
	    + ((category == null) ? GUIModel.RES.getString("RESCategory") : category) 
	    + "...");
      this.actions = actions;
      mCategory = category;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      String currentCategory = (mCategory == null) ? actions.getCategory() : mCategory;

      // With nothing selected the action ends silently.
      if (currentCategory == null) return;

      if (currentCategory.equals("<model>")) {
	Logger.error("KGKGA5", "Cannot rename root of category taxonomy.");
        return;
      }

      if (currentCategory.equals(GUIModel.EMPTY_NAME)) {
	Logger.error("KGKGA6", "Cannot rename an empty taxonomy.");
        return;
      }

      if (currentCategory.equals("{unrated}") ||
          currentCategory.equals("{other}")) 
      {
        Logger.error("KGKGA7", "Cannot rename " + currentCategory + ".");
	return;
      }

        // The prompt asks for the last segment only; the parent path is kept below.
        String newEnd = JOptionPane.showInputDialog(null,
                                                    GUIModel.RES.getString("RESEnter_new_category_name"),
                                                    GUIModel.RES.getString("RESRename_Category") + " '" + currentCategory + "'",
                                                    JOptionPane.QUESTION_MESSAGE);
      
        // A cancelled dialog gives null and an empty answer gives ""; both leave the name
        // unchanged.
        if (newEnd == null || newEnd.length() == 0) return;

        // A '/' would move the category to another level instead of renaming it.
        if (newEnd.indexOf('/') >= 0) {
          Logger.error("KGKGA12", "New category name in not allowed to contain a '/' character.");
          return;
        }
        // Renaming "a/b/c" to "d" gives "a/b/d", while a top-level name is replaced whole.
        int lastSlash = currentCategory.lastIndexOf('/');
        String newCategory;
        // No slash means a top-level category, so the input becomes the whole new name.
        if (lastSlash == -1) {
          newCategory = newEnd;
        } else {
          // The prefix keeps its trailing '/', so the parent path is preserved exactly.
          newCategory = currentCategory.substring(0, lastSlash + 1) + newEnd;
        }
        
        // Checked after rebuilding, so only top-level renames can match these reserved names.
        if (newCategory.equals("{unrated}") ||
            newCategory.equals("{other}") ||
            newCategory.equals("<model>") ||
            newCategory.equals(GUIModel.EMPTY_NAME))
        {
          Logger.error("KGKGA13", "New category name is not allowed to be '"
                       + newCategory + "'.");
          return;
        }
        // Both names are passed because the queued rename looks up the category under its old full
        // path.
        actions.renameCategory(currentCategory, newCategory);
    }
  }
