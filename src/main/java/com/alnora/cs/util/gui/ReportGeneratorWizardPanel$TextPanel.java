/*
 * Wizard page for the report's title and free-form notes. The title starts as the report model's
 * name, so the wizard must set its model before building this page. The output page later reads
 * getTitle and getNotes and hands them to the generator, while goForward here only logs and always
 * returns true.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.Debug;
import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class ReportGeneratorWizardPanel$TextPanel extends WizardPage
{
    
    /**
     * Twenty columns sets the field's preferred width; the weightx of 1 given below lets it
     * stretch across the second column.
     */
    JTextField titleField = new JTextField(20);
    
    JTextArea notesArea = new JTextArea();
    
    ReportGeneratorWizardPanel$TextPanel(ReportGeneratorWizardPanel outerClassObject)
    {
        super("Text");
        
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
        // A width of 2 makes full-row items span both the label column and the input column used
        // below.
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;

        WrappedTextArea instructions = new WrappedTextArea(outerClassObject, 
            "Set a title and some notes.");
        gridbag.setConstraints(instructions, constraints);
        this.add(instructions);
        
        constraints.weighty = 0d;
        constraints.gridy++;
        WrappedTextArea titleBlurb = new WrappedTextArea(outerClassObject, 
            "The title will be included in the main page of the report.");
        gridbag.setConstraints(titleBlurb, constraints);
        this.add(titleBlurb);
        
        constraints.gridy++;
        // Label column: width 1 and weight 0, so only the field column grows when the page widens.
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        JLabel titleLabel = new JLabel("Title:");
        gridbag.setConstraints(titleLabel, constraints);
        this.add(titleLabel);
        constraints.weightx = 1;
        constraints.gridx = 1;
        // getModel here needs the wizard's model to be set already; a null name leaves the field
        // empty.
        String name = ReportGeneratorWizardPanel.getModel(outerClassObject).getName();
        if (name != null)
        {
            this.titleField.setText(name);
        }
        gridbag.setConstraints(titleField, constraints);
        this.add(titleField);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 2;
        WrappedTextArea notesBlurb = new WrappedTextArea(outerClassObject, 
            "The notes will be included at the top of the main page of the report.");
        gridbag.setConstraints(notesBlurb, constraints);
        this.add(notesBlurb);
        
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0d;
        // NORTHWEST keeps the Notes label at the top of its row, beside the tall notes area.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        JLabel notesLabel = new JLabel("Notes:");
        gridbag.setConstraints(notesLabel, constraints);
        this.add(notesLabel);
        constraints.gridx = 1;
        constraints.weightx = 1;
        // A weight of 2 gives the notes row twice the spare height of the instruction row, which
        // has 1.
        constraints.weighty = 2;
        JScrollPane scrollPane = new JScrollPane(notesArea);
        gridbag.setConstraints(scrollPane, constraints);
        this.add(scrollPane);
        
        // Back to column 0 and full width for the final blurb, with weighty 0 so it keeps its
        // natural height.
        constraints.gridx = 0;
        constraints.weighty = 0d;
        constraints.gridy++;
        constraints.gridwidth = 2;
        WrappedTextArea nextBlurb = new WrappedTextArea(outerClassObject, "Click \"Next\" to continue.");
        gridbag.setConstraints(nextBlurb, constraints);
        this.add(nextBlurb);
    }
    
    public boolean goForward()
    {
        Debug.println("Text.goForward()");
        Debug.println("selected " + this.getTitle());
        Debug.println("selected " + this.getNotes());
        return true;
    }
    
    /**
     * Returns the raw field text, which may be empty; it is not trimmed.
     */
    String getTitle()
    {
        return titleField.getText();
    }
    
    String getNotes()
    {
        return notesArea.getText();
    }
}
