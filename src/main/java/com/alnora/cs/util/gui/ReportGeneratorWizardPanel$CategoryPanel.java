/*
 * Wizard page that shows the report model's categories in a multi-select list and hands back the
 * chosen names. The wizard fills the list through setCategories when it is built, and the output
 * page later reads getSelectedCategories to pass the names to the report generator. goForward here
 * only logs and always returns true.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.Debug;
import com.alnora.util.gui.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class ReportGeneratorWizardPanel$CategoryPanel extends WizardPage
{    
    
    /**
     * Holds the category names; the selection mode allows several separate ranges, as the footnote
     * text describes.
     */
    JList categoryList = new JList();

    ReportGeneratorWizardPanel$CategoryPanel(ReportGeneratorWizardPanel outerClassObject)
    {
        super("Category");
        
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

        WrappedTextArea instructions = new WrappedTextArea(outerClassObject, "Select the categories you want in the report.");
        gridbag.setConstraints(instructions, constraints);
        this.add(instructions);

        // The footnote row gets no extra height; the instruction row and the list row, both
        // weighted 1, split the spare space.
        constraints.gridy++;
        constraints.weighty = 0d;
        WrappedTextArea footnote = new WrappedTextArea(outerClassObject, 
            "By default an empty selection will include all categories.\n"
            + "Use Ctrl-click add inidvidual categories to the selection and Shift-click"
            + " to add spans of categories.");
        gridbag.setConstraints(footnote, constraints);
        this.add(footnote);
        
        JScrollPane scrollPane = new JScrollPane(categoryList);
        constraints.weighty = 1d;
        constraints.gridy++;
        gridbag.setConstraints(scrollPane, constraints);
        this.add(scrollPane);
        
        categoryList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        constraints.weighty = 0d;
        constraints.gridy++;
        WrappedTextArea nextBlurb = new WrappedTextArea(outerClassObject, "Click \"Next\" to continue.");
        gridbag.setConstraints(nextBlurb, constraints);
        this.add(nextBlurb);
    }
    
    public boolean goForward()
    {
        Debug.println("Category.goForward()");
        Debug.println("selected " + this.getSelectedCategories());
        return true;
    }
    
    /**
     * Copies the set into a String array in the set's iteration order; an element that is not a
     * String makes toArray throw ArrayStoreException.
     */
    void setCategories(Set categories)
    {
        String[] catarray = new String[categories.size()];
        this.categoryList.setListData(categories.toArray(catarray));
    }
    
    String[] getSelectedCategories()
    {
        Object[] selected = categoryList.getSelectedValues();
        // No selection gives null rather than an empty array, so the generator receives null when
        // nothing is picked, which the footnote presents as meaning all categories.
        if (selected == null || selected.length == 0)
        {
            return null;
        }
        
        String[] result = new String[selected.length];
        for (int i = 0; i < result.length; i++)
        {
            // toString turns each list value back into its name; for the Strings set by
            // setCategories this is the value itself.
            result[i] = selected[i].toString();
        }
        return result;
    }
}
