/*
 * Lays out a message across two columns with a path field and a Browse button under it. Extra
 * width goes to the field, and the button keeps its preferred size. The static accessors hand the
 * owning wizard panel and the field to code outside, such as the browse action, which receives
 * this panel.
 */
package com.alnora.textcore.rating.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A message, a path field and a "Browse..." button that fills the field through
 * OpenDirectoryAction.
 */
class DirectoryChooserPanel extends JPanel {

    private final DirectoryImportWizardPanel wizardPanel;
    private WrappedTextArea messageArea;
    private JTextField pathField;

    DirectoryChooserPanel(DirectoryImportWizardPanel wizardPanel) {
        this.wizardPanel = wizardPanel;
        messageArea = new WrappedTextArea(wizardPanel);
        pathField = new JTextField(20);

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 1, 3, 1);
        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The message spans both columns; the row below resets this to 1 so the field and button
        // share it.
        c.gridwidth = 2;
        gridbag.setConstraints(messageArea, c);
        add(messageArea);

        c.gridy++;
        c.gridwidth = 1;
        gridbag.setConstraints(pathField, c);
        add(pathField);

        // The action gets this panel, from which it can reach the field through getPathField.
        JButton button = new JButton(new OpenDirectoryAction(this, "Browse..."));
        button.setMargin(new Insets(1, 3, 1, 3));
        c.gridx++;
        // Zero weight keeps the button narrow, so the field takes all spare width.
        c.weightx = 0;
        gridbag.setConstraints(button, c);
        add(button);
    }

    void setMessage(String message) {
        messageArea.setText(message);
    }

    /**
     * Returns the field text as typed or chosen.
     */
    String getPath() {
        return pathField.getText();
    }

    static DirectoryImportWizardPanel getWizardPanel(DirectoryChooserPanel panel) {
        return panel.wizardPanel;
    }

    static JTextField getPathField(DirectoryChooserPanel panel) {
        return panel.pathField;
    }
}
