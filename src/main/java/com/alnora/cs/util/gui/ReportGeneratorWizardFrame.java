/*
 * Standalone top-level window for the wizard, used by main. It first sets up a SwingLogger on
 * itself at the configured level, falling back to "INFO" if reading the property throws. It then
 * hosts a wizard panel built from the model alone. The panel's finishing action prints the created
 * files to standard error and disposes the frame.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.util.ReportModel;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.SwingLogger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

class ReportGeneratorWizardFrame extends JFrame
{
    ReportGeneratorWizardPanel panel = null;

    public ReportGeneratorWizardFrame(EvalModel model)
    {
        super();

        try {
            new SwingLogger(this,
                            PropertyFactory.getPublic().getProperty("com.alnora.util.swingLoggerLevel"));
        } catch (Exception e) {
            new SwingLogger(this, "INFO");
        }

        this.panel =
            new ReportGeneratorWizardPanel(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // The frame is not modal, so show here returns at once and the panel's
                        // file list is read directly.
                        File [] files = getCreatedFiles();
                        System.err.println("created "+Arrays.toString(files));
                        dispose();
                    }
                }, new ReportModel(model));

        setTitle("Report Generator");
        setContentPane(this.panel);
        setSize(new Dimension(500, 400));
        setLocationRelativeTo(null);
        validate();

        // Closing the window disposes the frame without printing any files.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
    }

    public File [] getCreatedFiles()
    {
        this.show();
        return this.panel.getCreatedFiles();
    }
}
