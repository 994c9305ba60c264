/*
 * Asks the user for a single directory and offers a "Checksum" checkbox beside the file list.
 * Callers preset the box with setUseChecksum and read the user's choice back with getUseChecksum
 * after the dialog closes.
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.QuickFileFilter;

import java.awt.GridLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * <code>DirectoryFileChooser</code> is a file chooser for selecting a
 * single directory, with a checkbox for choosing whether to use checksums.
 *
 */
class DirectoryFileChooser extends JFileChooser {

    /**
     * Resource bundle retrieved from {@link GUIResources}.
     */
    private static final ResourceBundle RES = GUIResources.getBundle();

    /**
     * Only this checkbox's state is exposed, through the two accessor methods below.
     */
    private JCheckBox mUseChecksumCheckBox =
        new JCheckBox("Checksum");

    public DirectoryFileChooser() {
        setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        setDialogTitle(RES.getString("RESOpen_Directory"));
        final JPanel accessoryPane = new JPanel(new GridLayout(1, 1));
        accessoryPane.add(mUseChecksumCheckBox);
        mUseChecksumCheckBox.setVisible(true);
        mUseChecksumCheckBox.setEnabled(true);
        setAccessory(accessoryPane);
        // The existing filters are cleared and the directory filter is offered as a choice, but
        // the accept-all filter stays active at first.
        resetChoosableFileFilters();
        setMultiSelectionEnabled(false);
        addChoosableFileFilter(QuickFileFilter.DIRECTORY_FILTER);
        setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        setFileFilter(getAcceptAllFileFilter());
    }

    /**
     * Same setup as the no-argument constructor, but it opens in the given directory.
     */
    public DirectoryFileChooser(final File directory) {
        this();
        setCurrentDirectory(directory);
    }

    public void setUseChecksum(boolean useChecksum) {
        mUseChecksumCheckBox.setSelected(useChecksum);
    }

    public boolean getUseChecksum() {
        return mUseChecksumCheckBox.isSelected();
    }
}
