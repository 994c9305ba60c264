/*
 * Editable list of extensions: text typed in the field is added with the ">" button and the
 * selected entry is removed with "<", both acting on a sorted set model from which getExtensions
 * returns the array. The header spans three columns; below it sit the field, the two stacked
 * buttons and a scroll list that spans both button rows.
 */
package com.alnora.textcore.rating.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

class DirectoryImportWizardPanel$ListPanel extends JPanel {

    private WrappedTextArea headerLabel;
    private DirectoryImportWizardPanel$AddListModel model;
    private JList list;
    private final DirectoryImportWizardPanel owner;

    DirectoryImportWizardPanel$ListPanel(DirectoryImportWizardPanel panel) {
        owner = panel;
        headerLabel = new WrappedTextArea(owner);
        model = new DirectoryImportWizardPanel$AddListModel(owner);
        list = new JList(model);
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3,1,3,1);

        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 3;

        gridbag.setConstraints(headerLabel, c);
        add(headerLabel);

        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = 1;
        c.gridy++;

        final JTextField field = new JTextField();

        gridbag.setConstraints(field, c);
        add(field);

        // The button column gets no horizontal weight, so widening goes to the field and the list.
        c.gridx++;
        c.weightx = 0;

        JButton addButton = new JButton(new AbstractAction(">") {
            public void actionPerformed(ActionEvent e) {
                String text = field.getText();
                // Empty text is ignored, and the field is cleared only after text is added; a
                // repeated entry leaves the set unchanged. Text is stored as typed, so "doc" and
                // ".doc" are different entries.
                if (text != null && text.length() > 0) {
                    model.add(text);
                    field.setText("");
                }
            }
        });
        addButton.setMargin(new Insets(1,3,1,3));
        gridbag.setConstraints(addButton, c);
        add(addButton);

        c.gridy++;

        JButton removeButton = new JButton(new AbstractAction("<") {
            public void actionPerformed(ActionEvent e) {
                // With single selection at most one value is selected; nothing happens when none
                // is.
                String selectedValue = (String)list.getSelectedValue();
                if (selectedValue != null) {
                    model.remove(selectedValue);
                }
            }
        });
        removeButton.setMargin(new Insets(1,3,1,3));
        gridbag.setConstraints(removeButton, c);
        add(removeButton);

        // Moves back up to the field's row so the list starts beside the field and, with height 2,
        // runs down beside both buttons.
        c.gridy--;
        c.gridx++;
        c.weightx = 1.0;
        c.gridheight = 2;
        c.fill = GridBagConstraints.BOTH;

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(list);

        gridbag.setConstraints(scrollPane, c);
        add(scrollPane);
    }

    void setHeaderText(String text) {
        headerLabel.setText(text);
    }

    public String[] getExtensions() {
        return model.getExtensions();
    }

    /**
     * Static accessors for the model and the list.
     */
    static DirectoryImportWizardPanel$AddListModel getModel(DirectoryImportWizardPanel$ListPanel panel) {
        return panel.model;
    }

    static JList getList(DirectoryImportWizardPanel$ListPanel panel) {
        return panel.list;
    }
}
