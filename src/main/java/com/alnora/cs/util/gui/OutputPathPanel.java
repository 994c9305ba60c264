/*
 * Builds a single row with an editable output-path text field and a "Browse..." button. The field
 * is seeded with a default path: the chooser's directory, which is the user's home or the stored
 * last-save directory property if present, joined with the model's name after every character
 * other than a letter or digit is replaced by an underscore. Picking a file in the chooser puts
 * its path in the field and stores it back as the last-save directory property. getPath returns
 * whatever the field holds when it is called.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

class OutputPathPanel extends JPanel
{
    /**
     * Shared by the default-path logic in the constructor and the Browse action, so the directory
     * restored from the property is also where the dialog first opens.
     */
    private JFileChooser fileChooser;
    private JTextField pathField;
    private final ReportGeneratorWizardPanel panel;

    OutputPathPanel(ReportGeneratorWizardPanel panel)
    {
        this.panel = panel;
        this.fileChooser = new JFileChooser(new File(System.getProperty("user.home")));
        this.pathField = new JTextField(20);
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;

        // Row 0 is left empty; the field and the button both sit on row 1.
        gbc.gridy++;
        this.pathField.setEditable(true);
        gridbag.setConstraints(this.pathField, gbc);
        this.add(this.pathField);

        // If the property is absent the chooser stays at the user's home; any exception is logged
        // and swallowed so the panel is still built.
        try {
            final String dirStr =
                PropertyFactory.getPublic().getProperty("com.alnora.cs.util.gui.lastSaveDir");
            if (dirStr != null) {
                File currentDir = new File(dirStr);
                this.fileChooser.setCurrentDirectory(currentDir);
            }
        } catch (Exception e) {
            Logger.warning(new StringBuffer().append("Could not set directory: ")
                           .append(e.getMessage()).toString());
        }

        String outputpath;
        String modelName = ReportGeneratorWizardPanel.getModel(panel).getName();
        if (modelName != null) {
            // For example "Q3 Report-v2" becomes "Q3_Report_v2", which is then placed under the
            // chooser's current directory.
            modelName = modelName.replaceAll("[^a-zA-Z0-9]", "_");
            try {
                outputpath = new File(this.fileChooser.getCurrentDirectory(), modelName).toString();
            } catch (Exception e) {
                outputpath = this.fileChooser.getCurrentDirectory().toString();
            }
        } else {
            outputpath = this.fileChooser.getCurrentDirectory().toString();
        }
        this.pathField.setText(outputpath);

        AbstractButton button = new JButton(new AbstractAction("Browse...") {
                public void actionPerformed(ActionEvent e) {
                    // The approve button text is reset on every click, before the dialog is shown.
                    fileChooser.setApproveButtonText("Select");
                    int response = fileChooser.showOpenDialog(panel);
                    if (response == JFileChooser.APPROVE_OPTION) {
                        pathField.setText(fileChooser.getSelectedFile().toString());
                        try {
                            // The full selected path is stored, not its parent directory, and the
                            // next panel built restores the chooser to it; a failed save only logs
                            // a warning.
                            PropertyFactory.getPublic().setProperty("com.alnora.cs.util.gui.lastSaveDir",
                                                                    fileChooser.getSelectedFile().toString());
                        } catch (Exception ex) {
                            Logger.warning("Couldn't save directory to preferences.");
                        }
                    }
                }
            });
        button.setMargin(new Insets(1, 3, 1, 3));
        // Column 1 with zero weight, so the text field in column 0 takes all extra width.
        gbc.gridx++;
        gbc.weightx = 0.0;
        gridbag.setConstraints(button, gbc);
        this.add(button);
    }

    /**
     * Returns the raw field text with no validation, so it may be empty or a path typed by hand.
     */
    String getPath()
    {
        return this.pathField.getText();
    }
}
