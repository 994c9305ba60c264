/*
 * Runs as the action behind the panel's Help button. The dialog it builds is stored in the panel,
 * so each later click shows that same window again.
 */
package com.alnora.cs.gui;

import com.alnora.kea.classifier.SvmLightClassifier2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Shows the SVM-Light help, creating it over the enclosing dialog on first use.
 */
class ClassifierSetupPlugin$1 extends AbstractAction {
  private final ClassifierSetupPlugin$CSPrefPanel panel;

  ClassifierSetupPlugin$1(ClassifierSetupPlugin$CSPrefPanel panel, String text) {
    super(text);
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    if (panel.mHelpDialog == null) {
      Component parent = panel.getParent();
      // Walks up the parent chain to the nearest JDialog. If there is none, parent ends as null
      // and the help dialog gets a null owner.
      while (parent != null && !(parent instanceof JDialog)) {
        parent = parent.getParent();
      }
      panel.mHelpDialog = new ClassifierSetupPlugin$HelpDialog(panel.plugin, (JDialog)parent, SvmLightClassifier2.getHelp());
    }
    panel.mHelpDialog.setVisible(true);
  }
}
