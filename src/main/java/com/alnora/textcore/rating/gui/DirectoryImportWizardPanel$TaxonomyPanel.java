/*
 * Second wizard page: chooses taxonomy depth, whether empty directories are excluded and whether
 * subsumption is used. Each control starts from the public properties, and goForward writes the
 * choices to the persistent properties and always returns true. The three hint areas stay empty
 * until the wizard calls setHints; hint rows take any extra height while control rows keep theirs.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.util.Debug;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.WizardPage;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class DirectoryImportWizardPanel$TaxonomyPanel extends WizardPage {

    /**
     * Filled by setHints; empty at construction.
     */
    WrappedTextArea topHint;
    WrappedTextArea middleHint;
    WrappedTextArea bottomHint;

    JCheckBox excludeEmptyCheckBox;
    JRadioButton fullButton;
    JRadioButton oneLevelButton;
    JCheckBox subsumptionCheckBox;
    private final DirectoryImportWizardPanel owner;

    DirectoryImportWizardPanel$TaxonomyPanel(DirectoryImportWizardPanel panel) {
        super("Taxonomy");
        owner = panel;

        // initialize the the components

        topHint = new WrappedTextArea(owner);
        middleHint = new WrappedTextArea(owner);
        bottomHint = new WrappedTextArea(owner);

        excludeEmptyCheckBox = new JCheckBox("Exclude Empty Directories");
        fullButton = new JRadioButton("Full");
        oneLevelButton = new JRadioButton("One Level");
        subsumptionCheckBox = new JCheckBox("Subsumption");

        PropertiesPlus props = PropertyFactory.getPublic();

        // lay out the panel

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3,3,3,3);

        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;

        String desc = "Set the type of taxonomy to create.";

        WrappedTextArea intro = new WrappedTextArea(panel, desc);
        gridbag.setConstraints(intro, c);
        add(intro);
        c.gridy++;

        gridbag.setConstraints(topHint, c);
        add(topHint);
        c.gridy++;

        // depth

        c.weighty = 0;

        JLabel lb = new JLabel("Taxonomy depth:");

        JPanel fillPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fillPanel.add(lb);
        fillPanel.add(fullButton);
        fillPanel.add(oneLevelButton);

        // The group makes Full and One Level exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(fullButton);
        buttonGroup.add(oneLevelButton);

        // Depth 0, also the default when unset, selects Full; any other value selects One Level.
        // Example: a stored 3 shows One Level and is saved back as "1" on Next.
        int maxDepth = props.getInteger(DirectoryImportWizardPanel.PROP_MAXDEPTH, 0);
        fullButton.setSelected(maxDepth == 0);
        oneLevelButton.setSelected(maxDepth != 0);

        gridbag.setConstraints(fillPanel, c);
        add(fillPanel);
        c.gridy++;

        c.weighty = 1;

        gridbag.setConstraints(middleHint, c);
        add(middleHint);
        c.gridy++;

        // prune

        c.weighty = 0;

        excludeEmptyCheckBox.setSelected(props.getBoolean(DirectoryImportWizardPanel.PROP_PRUNE));

        gridbag.setConstraints(excludeEmptyCheckBox, c);
        add(excludeEmptyCheckBox);
        c.gridy++;

        c.weighty = 1;

        gridbag.setConstraints(bottomHint, c);
        add(bottomHint);
        c.gridy++;

        // subsume

        c.weighty = 0;

        subsumptionCheckBox.setSelected(props.getBoolean(DirectoryImportWizardPanel.PROP_SUBSUME));
        // Enabled explicitly; nothing in this page disables it.
        subsumptionCheckBox.setEnabled(true);

        gridbag.setConstraints(subsumptionCheckBox, c);
        add(subsumptionCheckBox);
        c.gridy++;

        WrappedTextArea hint = new WrappedTextArea(panel, "Click \"Next\" to continue.");
        gridbag.setConstraints(hint, c);
        add(hint);
    }

    /**
     * Replaces the three hint texts, then calls updateUI on the page.
     */
    void setHints(String topText, String middleText, String bottomText) {
        topHint.setText(topText);
        middleHint.setText(middleText);
        bottomHint.setText(bottomText);

        updateUI();
    }

    /**
     * Logs depth and prune, writes all three choices as strings, and never blocks the page change.
     */
    public boolean goForward() {
        Debug.println("Taxonomy.goForward()");
        Debug.println("Proceeding with: tree depth = " +
                      (fullButton.isSelected() ? "full" : "one") +
                      ", prune = " + excludeEmptyCheckBox.isSelected());

        PropertiesPlus props = PropertyFactory.getPersistent();
        // Full is stored as "0" and One Level as "1", values the constructor maps back the same
        // way.
        props.setProperty(DirectoryImportWizardPanel.PROP_MAXDEPTH, fullButton.isSelected() ? "0" : "1");
        // Boolean choices are stored as "true" or "false".
        props.setProperty(DirectoryImportWizardPanel.PROP_PRUNE, "" + excludeEmptyCheckBox.isSelected());
        props.setProperty(DirectoryImportWizardPanel.PROP_SUBSUME, "" + subsumptionCheckBox.isSelected());
        return true;
    }
}
