/*
 * Shows a summary text area that takes all spare height, with a fixed hint line under it naming
 * the Finish button.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Final wizard page telling what the import created.
 */
class SummaryPage extends WizardPage {

    private WrappedTextArea summary;

    SummaryPage(DirectoryImportWizardPanel panel) {
        super("Summary");
        summary = new WrappedTextArea(panel);

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 3, 3, 3);
        c.gridx = 0;  c.gridy = 0;
        // Weight 1 lets the summary grow with the page, while the hint row below takes weight 0
        // and keeps its height.
        c.weightx = 1;  c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(summary, c);
        add(summary);

        c.gridy++;
        c.weighty = 0;
        WrappedTextArea hint = new WrappedTextArea(panel, "Click \"Finish\" to load the taxonomy.");
        gridbag.setConstraints(hint, c);
        add(hint);
    }

    /**
     * Replaces the summary text; the reader thread calls it when the import is done.
     */
    void setSummary(String text) {
        summary.setText(text);
        // Refreshes the page after its text has been replaced.
        updateUI();
    }
}
