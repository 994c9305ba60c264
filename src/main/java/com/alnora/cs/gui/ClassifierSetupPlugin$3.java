/*
 * Disposes the help dialog when Ok is pressed. The panel keeps its reference, so the next Help
 * click shows this same dialog again.
 */
package com.alnora.cs.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClassifierSetupPlugin$3 extends AbstractAction {
  private final ClassifierSetupPlugin$HelpDialog dialog;

  ClassifierSetupPlugin$3(ClassifierSetupPlugin$HelpDialog dialog, String text) {
    super(text);
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    dialog.dispose();
  }
}
