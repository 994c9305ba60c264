/*
 * Lays out the "Summary" wizard page: a fixed success message, a scrollable read-only area for the
 * file list, and a closing line telling the user to click "Finish". Other code in the package
 * fills the list through setSummaryText.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

class SummaryPage extends WizardPage
{
    private final ReportGeneratorWizardPanel panel;

    WrappedTextArea fileList;
    SummaryPage(ReportGeneratorWizardPanel panel)
    {
        super("Summary");
        this.panel = panel;
        this.fileList = new WrappedTextArea(this.panel);

        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;

        WrappedTextArea textArea =
            new WrappedTextArea(panel, "A report has been successfully generated.\n"+
                                "The report process generated the following files.");
        gridbag.setConstraints(textArea, gbc);
        this.add(textArea);

        // The scrolling list gets all the spare vertical space, while the top and bottom messages
        // keep their natural height.
        gbc.gridy++;
        gbc.weighty = 1.0;
        JScrollPane scrollPane = new JScrollPane(this.fileList);
        gridbag.setConstraints(scrollPane, gbc);
        this.add(scrollPane);

        gbc.gridy++;
        gbc.weighty = 0.0;
        textArea = new WrappedTextArea(panel, "Click \"Finish\" to leave the wizard.");
        gridbag.setConstraints(textArea, gbc);
        this.add(textArea);
    }

    /**
     * Replaces the whole list text, then calls updateUI to refresh the page's look-and-feel
     * delegate.
     */
    void setSummaryText(String summary)
    {
        this.fileList.setText(summary);
        this.updateUI();
    }
}
