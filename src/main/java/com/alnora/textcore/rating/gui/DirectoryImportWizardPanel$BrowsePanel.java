/*
 * First wizard page: collects the root directory through a chooser panel and the file extensions
 * through a list panel, stacking them with intro and hint text in one GridBag column. The wizard
 * reads the choices back through getDirectory and getExtensions once goForward has checked that
 * the path names an existing directory. An empty extension list is passed on unchanged, which the
 * header text tells the user means all files.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.util.Debug;
import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JOptionPane;

class DirectoryImportWizardPanel$BrowsePanel extends WizardPage {

    private DirectoryChooserPanel folderChooser;
    private DirectoryImportWizardPanel$ListPanel listPanel;
    private final DirectoryImportWizardPanel wizardPanel;

    DirectoryImportWizardPanel$BrowsePanel(DirectoryImportWizardPanel wizardPanel) {
        super("Browse");
        this.wizardPanel = wizardPanel;
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3,3,3,3);

        // All rows share column 0 and stretch horizontally; only the intro row keeps vertical
        // weight, so extra height goes to the description text.
        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;

        String desc = "This wizard will step you through the process of generating a classification system taxonomy from a directory hierarchy.  It creates categories based on directory names and rates documents into categories of their corresponding directory.\n\nFirst select the directory that is the root of your taxonomy.  Then add the extensions of the files that you want to rate into the taxonomy.";

        WrappedTextArea intro = new WrappedTextArea(wizardPanel, desc);
        gridbag.setConstraints(intro, c);
        add(intro);

        c.weighty = 0;
        c.gridy++;

        folderChooser = new DirectoryChooserPanel(wizardPanel);
        folderChooser.setMessage("Select a directory to import.");
        gridbag.setConstraints(folderChooser, c);
        add(folderChooser);

        c.gridy++;

        listPanel = new DirectoryImportWizardPanel$ListPanel(wizardPanel);
        listPanel.setHeaderText("Add extensions for file types to include, e.g.: .doc\nLeave empty to accept all files.");
        gridbag.setConstraints(listPanel, c);
        add(listPanel);

        c.gridy++;

        WrappedTextArea hint = new WrappedTextArea(wizardPanel, "Click \"Next\" to continue.");
        gridbag.setConstraints(hint, c);
        add(hint);
    }

    /**
     * Refuses to advance, with an error dialog, when the path is null or empty, or names something
     * missing or not a directory; otherwise it only logs the choices and returns true.
     */
    public boolean goForward() {
        Debug.println("Browse.goForward()");
        // make sure what the user entered is valid
        String dirName = getDirectory();
        if (dirName == null || dirName.length() <= 0) {
            JOptionPane.showMessageDialog(wizardPanel,
                                          "No directory selected.",
                                          "Bad Directory",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // A relative path is resolved by File against the process working directory.
        File dir = new File(dirName);
        if (!dir.exists() || !dir.isDirectory()) {
            JOptionPane.showMessageDialog(wizardPanel,
                                          "'" + dir + "' is not a valid directory.",
                                          "Bad Directory",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        Debug.print("Proceeding with: dir = " + dir + ", exts =");
        String[] exts = getExtensions();
        for (int i = 0; i < exts.length; i++) {
            Debug.print(" " + exts[i]);
        }
        Debug.println();
        return true;
    }

    String getDirectory() {
        return folderChooser.getPath();
    }

    /**
     * Returns the list model's sorted array, which is empty when the user added no extensions.
     */
    String[] getExtensions() {
        return listPanel.getExtensions();
    }
}
