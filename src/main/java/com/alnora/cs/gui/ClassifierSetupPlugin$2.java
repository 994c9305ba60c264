/*
 * Listens on the SVM-Light radio button. Because the ButtonGroup deselects that button when WCL is
 * chosen, this listener also sees that change and disables the three option widgets.
 */
package com.alnora.cs.gui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables the SVM-Light options only while the SVM-Light button is selected.
 */
class ClassifierSetupPlugin$2 implements ChangeListener {
  private final JLabel svmDescription;
  private final JButton svmHelp;
  private final ClassifierSetupPlugin$CSPrefPanel panel;

  ClassifierSetupPlugin$2(ClassifierSetupPlugin$CSPrefPanel panel, JLabel svmDescription, JButton svmHelp) {
    this.panel = panel;
    this.svmDescription = svmDescription;
    this.svmHelp = svmHelp;
  }

  public void stateChanged(ChangeEvent event) {
    // The cast expects the event source to be a JRadioButton; any other source throws
    // ClassCastException.
    boolean selected = ((JRadioButton)event.getSource()).isSelected();
    svmDescription.setEnabled(selected);
    panel.mSVMParameters.setEnabled(selected);
    svmHelp.setEnabled(selected);
  }
}
