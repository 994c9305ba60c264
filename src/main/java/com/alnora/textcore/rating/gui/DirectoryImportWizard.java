package com.alnora.textcore.rating.gui;

import com.alnora.textcore.rating.Ratings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Runs the directory import wizard in a modal dialog owned by the given frame.
 */
public class DirectoryImportWizard {

    private JFrame parent;

    public DirectoryImportWizard(JFrame parent) {
        this.parent = parent;
    }

    /**
     * Shows the wizard and waits until it is closed.
     *
     * @return the imported ratings, or null when the wizard was cancelled
     */
    public Ratings getTaxonomy() {
        final JDialog dialog = new JDialog(parent, "Import Directory", true);
        final boolean[] finished = { false };
        // The same button reads "Cancel" on every page but the last, where it reads "Finish".
        DirectoryImportWizardPanel panel = new DirectoryImportWizardPanel(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    finished[0] = "Finish".equals(e.getActionCommand());
                    dialog.dispose();
                }
            });
        dialog.setContentPane(panel);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(new Dimension(600, 450));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return finished[0] ? panel.getRatingsObject() : null;
    }
}
