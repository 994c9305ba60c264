/*
 * Wizard page that chooses the report format (HTML, CSV or plain text) and maps the choice to the
 * wizard's output constants. getSelectedType is read by this page's goForward and later by the
 * output page to pick a generator class. goForward also prepares the output page's image size
 * panel, filling in the chosen format's default graph size and hiding the panel for CSV.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.util.HtmlReportGenerator;
import com.alnora.cs.util.TextReportGenerator;
import com.alnora.util.Debug;
import com.alnora.util.gui.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class ReportGeneratorWizardPanel$TypePanel extends WizardPage
{
    
    /**
     * The three format buttons are grouped below, so choosing one clears the others.
     */
    JRadioButton htmlButton;
    
    JRadioButton csvButton;
    
    JRadioButton textButton;

    /**
     * Wizard used to reach the output page's size panel.
     */
    private final ReportGeneratorWizardPanel owner;
    
    ReportGeneratorWizardPanel$TypePanel(ReportGeneratorWizardPanel outerClassObject)
    {
        super("Type");
        owner = outerClassObject;
        htmlButton = new JRadioButton("HTML");
        csvButton = new JRadioButton("CSV");
        textButton = new JRadioButton("Text");
        
        //Layout
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3,3,3,3);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;

        WrappedTextArea instructions = new WrappedTextArea(outerClassObject, 
            "Select the output format type for the report.");
        gridbag.setConstraints(instructions, constraints);
        this.add(instructions);
        
        constraints.weighty = 0d;
        // Rows are CSV, HTML, then text, each blurb directly above its button; this screen order
        // is separate from the constant values.
        constraints.gridy++;
        WrappedTextArea csvBlurb = new WrappedTextArea(outerClassObject, 
            "CSV (comma separated values) can be loaded into spreadsheets.");
        gridbag.setConstraints(csvBlurb, constraints);
        this.add(csvBlurb);
        constraints.gridy++;
        gridbag.setConstraints(csvButton, constraints);
        this.add(csvButton);
        
        constraints.gridy++;
        WrappedTextArea htmlBlurb = new WrappedTextArea(outerClassObject, 
            "HTML can be viewed in any web browser.");
        gridbag.setConstraints(htmlBlurb, constraints);
        this.add(htmlBlurb);
        constraints.gridy++;
        gridbag.setConstraints(htmlButton, constraints);
        this.add(htmlButton);

        constraints.gridy++;
        WrappedTextArea textBlurb = new WrappedTextArea(outerClassObject, 
            "Text is plain text that can be loaded into most word" 
            + " processors.");
        gridbag.setConstraints(textBlurb, constraints);
        this.add(textBlurb);
        constraints.gridy++;
        gridbag.setConstraints(textButton, constraints);
        this.add(textButton);
        
        // The group allows one selected button at a time, and clicking a selected radio button
        // does not clear it, so with HTML preselected some format is always chosen through the
        // mouse.
        ButtonGroup bg = new ButtonGroup();
        bg.add(csvButton);
        bg.add(htmlButton);
        htmlButton.setSelected(true); // make HTML the default
        bg.add(textButton);

        constraints.gridy++;
        WrappedTextArea nextBlurb = new WrappedTextArea(outerClassObject, 
            "Click \"Next\" to continue.");
        gridbag.setConstraints(nextBlurb, constraints);
        this.add(nextBlurb);
    }
    
    public boolean goForward()
    {
        Debug.println("Type.goForward()");
        Debug.println("selected " + this.getSelectedType());
        // only HTML and text output use the image size panel
        switch (ReportGeneratorWizardPanel.getTypePage(owner).getSelectedType())
        {
            // HTML and text each take their own generator's default width and height, read from
            // constants on those classes.
            case ReportGeneratorWizardPanel.HTML_OUTPUT:
                ReportGeneratorWizardPanel.getOutputPage(owner).imageSizePanel.setDimension(
                    new Dimension(HtmlReportGenerator.DEFAULT_IMAGE_WIDTH,
                        HtmlReportGenerator.DEFAULT_IMAGE_HEIGHT));
                ReportGeneratorWizardPanel.getOutputPage(owner).imageSizePanel.setVisible(true);
                break;
            case ReportGeneratorWizardPanel.TEXT_OUTPUT:
                ReportGeneratorWizardPanel.getOutputPage(owner).imageSizePanel.setDimension(
                    new Dimension(TextReportGenerator.DEFAULT_IMAGE_WIDTH,
                        TextReportGenerator.DEFAULT_IMAGE_HEIGHT));
                ReportGeneratorWizardPanel.getOutputPage(owner).imageSizePanel.setVisible(true);
                break;
            // CSV, or -1 when nothing is selected, only hides the panel; for CSV the output page
            // never reads it.
            default:
                ReportGeneratorWizardPanel.getOutputPage(owner).imageSizePanel.setVisible(false);
        }
        return true;
    }
    
    /**
     * Checks HTML, CSV, then text and returns the constant of the first selected button, or -1
     * when none is selected; the output page refuses -1.
     */
    int getSelectedType()
    {
        if (htmlButton.isSelected())
            return ReportGeneratorWizardPanel.HTML_OUTPUT;
        if (csvButton.isSelected())
            return ReportGeneratorWizardPanel.CSV_OUTPUT;
        if (textButton.isSelected())
            return ReportGeneratorWizardPanel.TEXT_OUTPUT;
        return -1;
    }
}
