/*
 * Width-by-height editor on one row: "width" label, width field, "x", "height" label, height
 * field, then an empty stretching label. setDimension writes a Dimension's values into the fields
 * as decimal text, and getDimension parses them back.
 */
package com.alnora.cs.util.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SizePanel extends JPanel
{
    private JTextField widthField = new JTextField(5);
    private JTextField heightField = new JTextField(5);

    SizePanel(ReportGeneratorWizardPanel panel)
    {
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;

        // Overrides the BOTH fill and the weight set just above, so both fields keep their
        // preferred five-column width.
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;

        gbc.anchor = GridBagConstraints.EAST;
        // Everything sits on row 1; row 0 is left empty.
        gbc.gridy++;
        JLabel label = new JLabel("width");
        gridbag.setConstraints(label, gbc);
        add(label);

        gbc.anchor = GridBagConstraints.CENTER;
        // Columns come from these steps: width label 0, "x" 0+2=2, "height" label 3, width field
        // set back to 1, height field 1+3=4, filler 5.
        gbc.gridx += 2;
        label = new JLabel("  x  ");
        gridbag.setConstraints(label, gbc);
        add(label);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx++;
        label = new JLabel("height");
        gridbag.setConstraints(label, gbc);
        add(label);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gridbag.setConstraints(widthField, gbc);
        add(widthField);

        gbc.gridx += 3;
        gridbag.setConstraints(heightField, gbc);
        add(heightField);

        // Only the filler has weight, so it takes all extra width and keeps the inputs packed to
        // the left.
        gbc.weightx = 1.0;
        gbc.gridx++;
        label = new JLabel("");
        gridbag.setConstraints(label, gbc);
        add(label);
    }

    void setDimension(Dimension d)
    {
        widthField.setText(""+d.width);
        heightField.setText(""+d.height);
    }

    /**
     * Throws NumberFormatException if either field is empty or not an integer, for example "" or
     * "12.5"; negative numbers parse without error.
     */
    Dimension getDimension()
    {
        return new Dimension(Integer.parseInt(widthField.getText()),
                             Integer.parseInt(heightField.getText()));
    }

}
