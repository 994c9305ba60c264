/*
 * Frame titled "Batch Processor" that holds a PredictNetworkBuilderPanel as its content pane,
 * sized 640x400, placed relative to its parent and disposed on closing. main is a stand-alone
 * entry point. It loads a ratings file into an eval model, builds it, and opens the window on that
 * model's predict model.
 */
package com.alnora.cs.bean.gui;

import com.alnora.cs.model.Model;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.PredictModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * A stand-alone window for {@link PredictNetworkBuilderPanel}.
 */

public class PredictNetworkBuilderWindow extends JFrame
{
	public PredictNetworkBuilderWindow(JFrame parent, PredictModel model)
	{
		super();
		init(parent, model);
	}

	public PredictNetworkBuilderWindow(JDialog parent, PredictModel model)
	{
		super();
		init(parent, model);
	}

	public void setModel(PredictModel model)
	{
		// The cast holds because init always installs the panel as the content pane.
		PredictNetworkBuilderPanel panel = (PredictNetworkBuilderPanel)getContentPane();
		panel.setModel(model);
	}

	private void init(Component parent, PredictModel model)
	{
		setTitle("Batch Processor");
		setContentPane(new PredictNetworkBuilderPanel(model));
		setSize(new Dimension(640, 400));
		validate();
		// A null parent, as in main, centres the frame on the screen.
		setLocationRelativeTo(parent);
		addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {dispose();}});
	}

	// Be a stand-alone application.
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exactly one argument, the ratings file path, is accepted.
		if (args.length != 1) {
			System.err.println("usage: java " + PredictNetworkBuilderWindow.class.getName() + " <ratings file>");
			System.exit(1);
		}
		try {
			Model model = ModelFactory.createEvalModel("Locked Model");
			System.err.println("loading ratings file " + args[0]);
			FileInputStream in = new FileInputStream(new File(args[0]));
			try {
				model.load(in);
			} finally {
				// Closed in finally so the stream is released even when load throws.
				in.close();
			}
			System.err.print("building model...");
			model.update();
			System.err.println("done.");
			// The cast picks between the JFrame and JDialog constructors, since a bare null would
			// match both.
			PredictNetworkBuilderWindow frame = new PredictNetworkBuilderWindow((JFrame)null, model.getPredictModel(false));
			frame.setVisible(true);
		} catch (Exception e) {
			System.err.println("Got an exception: " + e.getMessage());
			e.printStackTrace();
			// Any failure in loading, building or opening ends the process with status 1 after
			// printing the trace.
			System.exit(1);
		}
	}
}
