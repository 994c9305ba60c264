/*
 * Modal dialog that hosts the wizard panel for a model and a report name. getCreatedFiles shows
 * it, blocks until it is hidden or disposed, then returns the panel's created files. The finishing
 * action given to the panel disposes the dialog, and closing the window hides it, so either path
 * releases the blocked call.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.util.ReportModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

class ReportGeneratorWizardDialog extends JDialog
{
    ReportGeneratorWizardPanel panel = null;

    public ReportGeneratorWizardDialog(JFrame parent, EvalModel model, String name)
    {
        // true makes the dialog modal, which is what lets getCreatedFiles block while the wizard
        // runs.
        super(parent, true);
        initialize(parent, model, name);
    }

    public ReportGeneratorWizardDialog(JDialog parent, EvalModel model, String name)
    {
        super(parent, true);
        initialize(parent, model, name);
    }

    private void initialize(Component parent, EvalModel model, String name)
    {
        // The panel fires this action when it is done; disposing the dialog ends the modal show.
        this.panel =
            new ReportGeneratorWizardPanel(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        dispose();
                    }
                }, new ReportModel(model, name));

        setTitle("Report Generator");
        setContentPane(this.panel);
        setSize(new Dimension(500, 400));
        setLocationRelativeTo(parent);
        validate();
        // Closing the window only hides the dialog; for a modal dialog that also returns from
        // show, so getCreatedFiles still reads the panel's result.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    hide();
                }
            });
    }

    public File [] getCreatedFiles()
    {
        this.show();
        return this.panel.getCreatedFiles();
    }
}
