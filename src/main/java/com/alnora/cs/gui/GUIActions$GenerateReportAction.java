/*
 * Action that opens the report wizard for the current model and model name, owned by the parent
 * window of GUIActions. The wizard constructor is picked by the parent's type. An
 * IllegalStateException from building or running the wizard is logged as the model not being in
 * the evaluated state.
 */
package com.alnora.cs.gui;

import com.alnora.cs.util.gui.ReportGeneratorWizard;
import com.alnora.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

  class GUIActions$GenerateReportAction extends AbstractAction
  {
    private final GUIActions actions;
    
    GUIActions$GenerateReportAction(GUIActions actions)
    {
      super("Generate Report...");
      this.actions = actions;
    }
    public void actionPerformed(ActionEvent evt)
    {
      try {
        // The parent is expected to be a JFrame or JDialog, as the GUIActions constructor
        // documents; any other parent is cast to JDialog.
        if (actions.getParent() instanceof JFrame) {
          new ReportGeneratorWizard((JFrame)actions.getParent(),
                                    actions.getModel(),
                                    actions.getModelName()).generate();
        } else {
          new ReportGeneratorWizard((JDialog)actions.getParent(),
                                    actions.getModel(),
                                    actions.getModelName()).generate();
        }
      } catch (IllegalStateException e) {
	Logger.error("KGKGA12", "Not in EVALUATED state, "
                     + "cannot generate report.");
      }
    }
  }
