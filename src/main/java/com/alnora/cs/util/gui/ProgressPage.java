/*
 * Lays out the "Progress" wizard page: a fixed heading, a one-line status area, a 0 to 100
 * progress bar with its percentage painted, and an empty filler area at the bottom. statusText and
 * progressBar are package-visible fields, so other code in the package can update them while a
 * report runs.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JProgressBar;

class ProgressPage extends WizardPage
{
    private final ReportGeneratorWizardPanel panel;

    WrappedTextArea statusText;
    JProgressBar progressBar;

    ProgressPage(ReportGeneratorWizardPanel panel)
    {
        super("Progress");
        this.panel = panel;
        this.statusText = new WrappedTextArea(this.panel);
        this.progressBar = new JProgressBar(0, 100);

        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        WrappedTextArea textArea =
            new WrappedTextArea(panel, "Report generation progress.");
        gridbag.setConstraints(textArea, gbc);
        this.add(textArea);

        // The status and bar rows get zero vertical weight and fill only horizontally, so the
        // heading and the bottom filler share all spare height.
        gbc.gridy++;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A single space gives the empty status area one line of height, so the layout does not
        // jump when status text arrives.
        this.statusText.setText(" ");
        gridbag.setConstraints(this.statusText, gbc);
        this.add(this.statusText);

        gbc.gridy++;
        this.progressBar.setStringPainted(true);
        gridbag.setConstraints(this.progressBar, gbc);
        this.add(this.progressBar);

        gbc.gridy++;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        textArea = new WrappedTextArea(panel);
        gridbag.setConstraints(textArea, gbc);
        this.add(textArea);
    }

}
