/*
 * Public entry point that checks a parent window and a model before any wizard is shown. generate
 * opens a modal wizard dialog on that parent and returns the files the wizard reports once the
 * dialog closes. The two constructors differ only in the parent type and apply the same checks.
 * main is a standalone launcher: it loads a ratings file into a new model, updates it and shows
 * the wizard in its own frame.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.State;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class ReportGeneratorWizard
{
    /**
     * Typed as Component so either constructor can store its parent; generate picks the dialog
     * constructor from the runtime type.
     */
    private Component parent;
    private EvalModel model;
    private String name;

    public ReportGeneratorWizard(JFrame parent, EvalModel model, String name)
    {
        super();
        // Checks run in order: null parent, then null model, then model state, so each failure
        // throws before the object is usable.
        if (parent == null) {
            throw new NullPointerException("null parent frame given.");
        }
        this.parent = parent;
        if (model == null) {
            throw new NullPointerException("null model given.");
        }
        // Only a model whose state reports State.EVALUATED is accepted; anything else throws
        // IllegalStateException.
        if (model.getState().getState() != State.EVALUATED) {
            throw new IllegalStateException("Model is not in EVALUATED state.");
        }
        this.model = model;
        // name is not checked and may be null.
        this.name = name;
    }

    public ReportGeneratorWizard(JDialog parent, EvalModel model, String name)
    {
        super();
        if (parent == null) {
            throw new NullPointerException("null parent dialog given.");
        }
        this.parent = parent;
        if (model == null) {
            throw new NullPointerException("null model given.");
        }
        if (model.getState().getState() != State.EVALUATED) {
            throw new IllegalStateException("Model is not in EVALUATED state.");
        }
        this.model = model;
        this.name = name;
    }

    /**
     * Blocks until the user leaves the wizard, because the dialog is modal and getCreatedFiles
     * shows it before asking the panel for files.
     */
    public File[] generate()
    {
        if (parent instanceof JFrame) {
            final ReportGeneratorWizardDialog dialog =
                new ReportGeneratorWizardDialog((JFrame)parent, model, name);
            return dialog.getCreatedFiles();
        } else if (parent instanceof JDialog) {
            final ReportGeneratorWizardDialog dialog =
                new ReportGeneratorWizardDialog((JDialog)parent, model, name);
            return dialog.getCreatedFiles();
        } else {
            return null;
        }
    }

    public static void main(String[] args)
    {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly one argument, the ratings file, is required; anything else prints usage and
        // exits with status 1.
        if (args.length != 1) {
            System.err.println("usage: java " + ReportGeneratorWizard.class.getName() + " <ratings file>");
            System.exit(1);
        }
        try {
            EvalModel model = ModelFactory.createEvalModel("Locked Model");
            System.err.println("loading ratings file " + args[0]);
            FileInputStream in = new FileInputStream(new File(args[0]));
            // The finally block closes the stream even when load throws.
            try {
                model.load(in);
            } finally {
                in.close();
            }
            System.err.println("building model...");
            model.update();
            System.err.println("dumping statistics...");
            ReportGeneratorWizardFrame frame = new ReportGeneratorWizardFrame(model);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception e) {
            System.err.println("Got an exception: " + e.getMessage());
            e.printStackTrace();
            System.exit(1);
        }

    }
}
