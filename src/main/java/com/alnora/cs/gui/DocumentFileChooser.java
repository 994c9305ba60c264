/*
 * A multi-select file chooser for adding files to the model, with a side checkbox that offers to
 * rate the chosen files as a category. setSelectedCategory shows and ticks the box for a named
 * category, or hides and disables it for null, and changes the dialog title to match.
 * isAddingToCategory reports the choice after the dialog closes. Filters for XML, HTML, PDF, Word
 * and text files are offered, with accept-all selected at the start.
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.QuickFileFilter;

import java.awt.GridLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

class DocumentFileChooser extends JFileChooser {

    private static final ResourceBundle RES = GUIResources.getBundle();
    /**
     * Placed alone in the accessory panel; its text, tooltip and state are all set by
     * setSelectedCategory.
     */
    private JCheckBox mAddToCategoryCheckBox = new JCheckBox();

    public DocumentFileChooser() {
        super();
        setMultiSelectionEnabled(true);
        setApproveButtonText(RES.getString("RESAdd"));
        setDialogTitle(RES.getString("RESAdd_new_files_to_the_model"));
        JPanel jp = new JPanel();
        jp.setLayout(new GridLayout(0, 1));
        jp.add(mAddToCategoryCheckBox);
        setAccessory(jp);
        // Starts in the no-category state, which also replaces the title set just above with the
        // unrated-files title.
        setSelectedCategory(null);

        //setup the file filters
        addChoosableFileFilter(QuickFileFilter.XML_FILTER);
        addChoosableFileFilter(QuickFileFilter.HTML_FILTER);
        addChoosableFileFilter(QuickFileFilter.PDF_FILTER);
        addChoosableFileFilter(QuickFileFilter.WORD_FILTER);
        addChoosableFileFilter(QuickFileFilter.TXT_FILTER);
        setFileFilter(getAcceptAllFileFilter());
    }

    /**
     * Same setup as the no-argument constructor, then opens in the given directory.
     */
    public DocumentFileChooser(File dir) {
        this();
        setCurrentDirectory(dir);
    }

    /**
     * Pass null after a category has been shown to hide the box again; for a name such as "Spam",
     * the box reads the bundle's rate-as text followed by "Spam".
     */
    public void setSelectedCategory(String name) {
        if (name == null) {
            mAddToCategoryCheckBox.setVisible(false);
            mAddToCategoryCheckBox.setEnabled(false);
            mAddToCategoryCheckBox.setSelected(false);
            mAddToCategoryCheckBox.setText("No category");
            mAddToCategoryCheckBox.setToolTipText("Use this checkbox to add files to a category if a category was currently Selected");
            setDialogTitle("Add new unrated files to the model.");
        } else {
            mAddToCategoryCheckBox.setVisible(true);
            mAddToCategoryCheckBox.setEnabled(true);
            mAddToCategoryCheckBox.setSelected(true);
            mAddToCategoryCheckBox.setText(RES.getString("RESRate_as") + " " + name);
            mAddToCategoryCheckBox.setToolTipText("Selected file(s) will be rated as " + name);
            setDialogTitle(RES.getString("RESAdd_new_files_to_the_model"));
        }
    }

    public boolean isAddingToCategory() {
        // A null category disables the box, so this is false then even if the box was ticked
        // before.
        return mAddToCategoryCheckBox.isEnabled() && mAddToCategoryCheckBox.isSelected();
    }
}
