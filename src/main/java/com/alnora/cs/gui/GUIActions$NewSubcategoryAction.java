/*
 * Action that asks for a name and creates a subcategory under a category. The parent category is
 * the one given at construction or, if that is null, the one selected when the action fires. The
 * name may not contain '/', the path separator. Under the root or the empty taxonomy the name
 * stays top-level; elsewhere it is appended to the parent path. The result is checked against
 * reserved names and queued through GUIActions.addCategory.
 */
package com.alnora.cs.gui;

import com.alnora.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

  class GUIActions$NewSubcategoryAction extends AbstractAction
  {
    private String mParent = null;
    private final GUIActions actions;
    
    GUIActions$NewSubcategoryAction(GUIActions actions, String parent)
    {
      // With a parent the label reads, for example, "<New Subcategory text> of news..."; without
      // one only the resource text and "..." appear.
      super(GUIModel.RES.getString("RESNew_Subcategory") +
	    ((parent == null) ? "" : ( " of " + parent)) + "...");
      this.actions = actions;
      mParent = parent;
    }

    public void actionPerformed(ActionEvent evt)
    {
      String currentCategory = (mParent == null) ? actions.getCategory() : mParent;

      // Nothing is selected, so there is no parent to add under.
      if (currentCategory == null) return;

      if (currentCategory.equals("{unrated}") ||
          currentCategory.equals("{other}"))
      {
        Logger.error("KGKGA1", "Cannot create a sub-category of "
                     + currentCategory + ".");
	return;
      }

      String newCategoryName = JOptionPane.showInputDialog(null,
                                                           GUIModel.RES.getString("RESEnter_new_category_name"),
                                                           GUIModel.RES.getString("RESNew_Subcategory_of") + " '" + currentCategory + "'",
                                                           JOptionPane.QUESTION_MESSAGE);
        
      // A cancelled dialog gives null and an empty answer gives ""; both end the action silently.
      if (newCategoryName == null || newCategoryName.length() == 0) return;
      // The user enters a single path segment, so a '/' would silently create extra levels.
      if (newCategoryName.indexOf('/') >= 0) {
        Logger.error("1", "New category name is not allowed to contain a '/' character.");
        return;
      }

      // Example: parent "news" and input "sports" give "news/sports"; under "<model>" or
      // EMPTY_NAME the input "sports" stays "sports".
      if (!currentCategory.equals("<model>") && !currentCategory.equals(GUIModel.EMPTY_NAME)) {
        newCategoryName = currentCategory + '/' + newCategoryName;
      }
      // Checked after joining, so only top-level names can match these reserved names.
      if (newCategoryName.equals("{unrated}") ||
          newCategoryName.equals("{other}") ||
          newCategoryName.equals("<model>") ||
          newCategoryName.equals(GUIModel.EMPTY_NAME))
      {
        Logger.error("2", "New category name is not allowed to be '"
		     + newCategoryName + "'.");
	return;
      }
      actions.addCategory(newCategoryName);  
    }
  }
