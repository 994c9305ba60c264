/*
 * Action that deletes a category after a yes/no confirmation. The category is the one given at
 * construction or, if that is null, the one selected when the action fires. The taxonomy root, the
 * empty taxonomy, "{unrated}" and "{other}" are refused with a logged error. A confirmed deletion
 * goes through GUIActions.removeCategory, which queues it.
 */
package com.alnora.cs.gui;

import com.alnora.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

  class GUIActions$DeleteCategoryAction extends AbstractAction
  {
    private String mCategory = null;
    private final GUIActions actions;
    
    GUIActions$DeleteCategoryAction(GUIActions actions, String category)
    {
      // The label is the Delete resource text followed by the category name, or by the Category
      // resource text when no fixed category was given.
      super(GUIModel.RES.getString("RESDelete") + " "
	    + ((category == null) ? GUIModel.RES.getString("RESCategory") : category));
      this.actions = actions;
      mCategory = category;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      String candidate = (mCategory == null) ? actions.getCategory() : mCategory;

      // With nothing selected the action does nothing and logs nothing.
      if (candidate == null) return;

      if (candidate.equals("<model>")) {
	Logger.error("KGKGA2", "Cannot delete root of category taxonomy.");
        return;
      }

      if (candidate.equals(GUIModel.EMPTY_NAME)) {
	Logger.error("KGKGA3", "Cannot delete an empty taxonomy.");
        return;
      }

      if (candidate.equals("{unrated}") ||
          candidate.equals("{other}")) 
      {
        Logger.error("KGKGA4", "Cannot delete " + candidate + ".");
	return;
      }

      int result = JOptionPane
	.showConfirmDialog(null,
			   GUIModel.RES.getString("RESDo_you_want_to_delete") 
			   + " " + candidate + "?",
			   GUIModel.RES.getString("RESDelete_Category") + " '"
			   + candidate + "'",
			   JOptionPane.YES_NO_OPTION);
      // Any answer other than Yes, including closing the dialog, leaves the category in place.
      if (result == JOptionPane.YES_OPTION) {
	actions.removeCategory(candidate);
      }
    }
  }
