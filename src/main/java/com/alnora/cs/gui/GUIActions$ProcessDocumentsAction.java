/*
 * Action that shows the batch-processing window for the current model. The window is created on
 * first use, owned by the parent of GUIActions, and reused afterwards. Each invocation passes the
 * current model to the window before showing it, so a model replaced since creation is picked up.
 */
package com.alnora.cs.gui;

import com.alnora.cs.bean.gui.PredictNetworkBuilderWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

  class GUIActions$ProcessDocumentsAction extends AbstractAction
  {
    PredictNetworkBuilderWindow mPNW;
    private final GUIActions actions;
    
    GUIActions$ProcessDocumentsAction(GUIActions actions)
    {
      super("Batch Process...");
      this.actions = actions;
      mPNW = null;
    }
    /**
     * Builds the window lazily; as with the other actions, the parent must be a JFrame or JDialog.
     */
    PredictNetworkBuilderWindow getWindow()
    {
      if (mPNW == null) {
        if (actions.getParent() instanceof JFrame) { 
          mPNW = new PredictNetworkBuilderWindow((JFrame)actions.getParent(), actions.getModel());
        } else {
          mPNW = new PredictNetworkBuilderWindow((JDialog)actions.getParent(), actions.getModel());
        }
      }
      return mPNW;
    }
    public void actionPerformed(ActionEvent evt)
    {
      // The model is passed again on every invocation because the cached window keeps the model it
      // was built with.
      getWindow().setModel(actions.getModel());
      getWindow().setVisible(true);
    }
  }
