/*
 * Button action that lets the user pick a directory with the wizard's shared file chooser and
 * writes the chosen path into the chooser panel's text field.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenDirectoryAction extends AbstractAction {
    private final DirectoryChooserPanel chooserPanel;

    OpenDirectoryAction(DirectoryChooserPanel panel, String name) {
        super(name);
        this.chooserPanel = panel;
    }

    /**
     * Filters and selection mode are reset on every run because the chooser is shared. On approval
     * an existing directory also moves the chooser to its parent and is recorded as the last load
     * directory in the persistent properties, while anything else is logged as an error.
     * Cancelling the dialog changes nothing.
     */
    public void actionPerformed(ActionEvent event) {
        DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).resetChoosableFileFilters();
        DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).setDialogTitle("Open Directory");
        if (DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).showOpenDialog(
                DirectoryChooserPanel.getWizardPanel(chooserPanel)) == JFileChooser.APPROVE_OPTION) {
            File file = DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).getSelectedFile();
            if (file.exists() && file.isDirectory()) {
                DirectoryChooserPanel.getPathField(chooserPanel).setText(file.getPath());
                // The next time the dialog opens it starts one level above, showing the chosen
                // directory among its siblings.
                DirectoryImportWizardPanel.getFileChooser(DirectoryChooserPanel.getWizardPanel(chooserPanel)).setCurrentDirectory(file.getParentFile());
                PropertyFactory.getPersistent().setProperty("com.alnora.textcore.document.lastLoadDir",
                                                            file.getParent());
            } else {
                Logger.error("TRGDIW1", file.getPath() + " is not a valid file.");
            }
        } 
    }

}
