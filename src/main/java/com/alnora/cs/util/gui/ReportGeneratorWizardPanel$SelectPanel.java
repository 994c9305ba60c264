/*
 * First page of the report wizard, where the user ticks which report sections to include. Six
 * check boxes are built and laid out in the constructor, all starting checked except feature
 * tables. goForward then copies each box's state onto the wizard's report model through its show
 * setters, so the model's flags change only when that method runs and passes its selection check.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

class ReportGeneratorWizardPanel$SelectPanel extends WizardPage
{
    
    /**
     * Each box maps to one show flag on the model, set in goForward.
     */
    JCheckBox modelSummaryBox;
    
    JCheckBox categorySummaryBox;
    
    JCheckBox categoryGraphsBox;
    
    JCheckBox featureTablesBox;
    
    JCheckBox propertiesBox;
    
    JCheckBox ratingsBox;

    /**
     * Wizard whose model receives the section flags.
     */
    private final ReportGeneratorWizardPanel owner;
	
	ReportGeneratorWizardPanel$SelectPanel(ReportGeneratorWizardPanel outerClassObject)
	{
		super("Select");
		owner = outerClassObject;
		
		modelSummaryBox = new JCheckBox("Model Summary Table");
        categorySummaryBox = new JCheckBox("Category Summary Table");
        categoryGraphsBox = new JCheckBox("Category Graphs");
        featureTablesBox = new JCheckBox("Feature Tables");
        propertiesBox = new JCheckBox("Properties");
        ratingsBox = new JCheckBox("Ratings");
		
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
			"This wizard will step you through the process of select the type of report "
			+ "to generate.");
		gridbag.setConstraints(instructions, constraints);
		this.add(instructions);
		
		constraints.gridy++;
		WrappedTextArea inst2 = new WrappedTextArea(outerClassObject, 
			"Select the components to include in the report.");
		gridbag.setConstraints(inst2, constraints);
		this.add(inst2);

		constraints.gridy++;
		constraints.weighty = 0d;
		// Rows appear in this order: model summary, category summary, ratings, graphs, feature
		// tables, properties; this differs from the order of the fields.
		modelSummaryBox.setSelected(true);
		gridbag.setConstraints(modelSummaryBox, constraints);
		this.add(modelSummaryBox);

		constraints.gridy++;
		categorySummaryBox.setSelected(true);
		gridbag.setConstraints(categorySummaryBox, constraints);
		this.add(categorySummaryBox);

		constraints.gridy++;
		ratingsBox.setSelected(true);
		gridbag.setConstraints(ratingsBox, constraints);
		this.add(ratingsBox);

		constraints.gridy++;
		categoryGraphsBox.setSelected(true);
		gridbag.setConstraints(categoryGraphsBox, constraints);
		this.add(categoryGraphsBox);

		constraints.gridy++;
		// XXX is this the best place to check this?
		featureTablesBox.setVisible("Classification System Developer".equals(
			PropertyFactory.getProtected().getProperty("person")));
		// Whatever visibility was set just above, the box starts unchecked, so when hidden it
		// always sends false to the model.
		featureTablesBox.setSelected(false);
		gridbag.setConstraints(featureTablesBox, constraints);
		this.add(featureTablesBox);

		constraints.gridy++;
		propertiesBox.setSelected(true);
		gridbag.setConstraints(propertiesBox, constraints);
		this.add(propertiesBox);	
		
		// add the "click next" at the bottom
		constraints.gridy++;
		WrappedTextArea nextBlurb = new WrappedTextArea(outerClassObject, 
			"Click \"Next\" to continue.");
		gridbag.setConstraints(nextBlurb, constraints);
		this.add(nextBlurb);
	}
	
	/**
	 * True when none of the model summary, category summary, graphs, feature tables and properties
	 * boxes is checked.
	 */
	private boolean hasNoSelection()
	{
		return (!modelSummaryBox.isSelected()
			&& !categorySummaryBox.isSelected()
			&& !categoryGraphsBox.isSelected()
			&& !featureTablesBox.isSelected()
			&& !propertiesBox.isSelected());
	}
	
	public boolean goForward()
	{
		Debug.println("Select.goForward()");
		// With nothing chosen, the page prints a message to standard error and returns false,
		// leaving the model flags unchanged.
		if (hasNoSelection())
		{
			System.err.println("Must select at least one thing to report on...");
			return false;
		}
		// getModelField reads the wizard's model field directly; it is the same object the report
		// generator later receives through getModel.
		ReportGeneratorWizardPanel.getModelField(owner).setShowModelSummary(this.modelSummaryBox.isSelected());
		ReportGeneratorWizardPanel.getModelField(owner).setShowCategorySummary(this.categorySummaryBox.isSelected());
		ReportGeneratorWizardPanel.getModelField(owner).setShowCategoryGraphs(this.categoryGraphsBox.isSelected());
		ReportGeneratorWizardPanel.getModelField(owner).setShowFeatureTables(this.featureTablesBox.isSelected());
		ReportGeneratorWizardPanel.getModelField(owner).setShowProperties(this.propertiesBox.isSelected());
		ReportGeneratorWizardPanel.getModelField(owner).setShowRatings(this.ratingsBox.isSelected());
		return true;
	}
}
