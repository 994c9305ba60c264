package com.alnora.textcore.rating.gui;

import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JProgressBar;

/**
 * Wizard page showing a status line and a percentage bar while the directory is read. The
 * document page's progress thread fills both.
 */
class ProgressPage extends WizardPage {

    WrappedTextArea messageArea;
    JProgressBar progressBar;

    ProgressPage(DirectoryImportWizardPanel panel) {
        super("Progress");
        messageArea = new WrappedTextArea(panel, " ");
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 3, 3, 3);
        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;

        WrappedTextArea intro = new WrappedTextArea(panel, "Importing the directory hierarchy.");
        gridbag.setConstraints(intro, c);
        add(intro);

        c.gridy++;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(messageArea, c);
        add(messageArea);

        c.gridy++;
        gridbag.setConstraints(progressBar, c);
        add(progressBar);

        // Spare height is split with the intro, so the bar stays near the middle.
        c.gridy++;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        WrappedTextArea filler = new WrappedTextArea(panel);
        gridbag.setConstraints(filler, c);
        add(filler);
    }
}
