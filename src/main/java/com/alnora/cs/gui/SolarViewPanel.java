/*
 * Shows the bodies of a SolarModel in a PlotPanel and lets the user run, stop and reset its
 * iteration, and drag bodies with the mouse. Checkboxes set display flags, and every change calls
 * valueChanged, which queues updateView on the Swing event thread to rebuild a Graph2D from the
 * model's current objects. start launches one thread that calls iterate under the mModel lock
 * until mActive clears or iterate returns true, and another that asks for a redraw every 300 ms;
 * reset takes the same lock. main loads a ratings file into an EvalModel and hands it to the
 * panel.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.util.gui.PlotPanel;
import com.alnora.util.plot.Circle2D;
import com.alnora.util.plot.CirclePlot2D;
import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.Mapping;
import com.alnora.util.plot.Point2D;
import com.alnora.util.plot.PointPlot2D;
import com.alnora.util.plot.TextPlot2D;
import com.alnora.util.plot.TextPoint2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class SolarViewPanel extends JPanel {
	/**
	 * Half-width in pixels of the square hit box around a click, and the smallest radius of the
	 * selection ring drawn in updateView.
	 */
	private static final int	SELECT_SIZE = 5;

	PlotPanel 		mPlotPanel = new PlotPanel();
	/**
	 * Body grabbed on mouse press and dropped on release; null when nothing is held.
	 */
	SolarObject2D	mSelectedObject = null;

	final SolarModel	mModel = new SolarModel();
	/**
	 * Run flag shared with both threads from start; clearing it ends their loops after the current
	 * pass.
	 */
	volatile boolean 	mActive = false;

	// Display properties
	boolean 	mShowDocumentCounts = false;
	boolean 	mShowCategoryNames = true;
	boolean 	mShowCategories = true;
	boolean 	mShowLines = false;
	boolean 	mShowDocuments = true;

	public SolarViewPanel()
	{
		super(new BorderLayout());
		JPanel controlPanel = new JPanel(new GridLayout(0,1));

		// Created before the Categories box because that box's listener enables and disables it.
		final JCheckBox showCatNames = new JCheckBox("Category Names");
		JCheckBox showCats = new JCheckBox("Categories");
		showCats.setSelected(mShowCategories);
		showCats.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					mShowCategories = (e.getStateChange() == e.SELECTED);
					// Category names can only be toggled while categories are shown; document
					// counts follow the same rule below.
					showCatNames.setEnabled(mShowCategories);
					valueChanged();
				}
			});
		controlPanel.add(showCats);

		showCatNames.setSelected(mShowCategoryNames);
		showCatNames.setEnabled(mShowCategories);
		showCatNames.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					mShowCategoryNames = (e.getStateChange() == e.SELECTED);
					valueChanged();
				}
			});
		controlPanel.add(showCatNames);

		final JCheckBox showDocCnt = new JCheckBox("Document Counts");
		JCheckBox showDocs = new JCheckBox("Documents");
		showDocs.setSelected(mShowDocuments);
		showDocs.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					mShowDocuments = (e.getStateChange() == e.SELECTED);
					showDocCnt.setEnabled(mShowDocuments);
					valueChanged();
				}
			});
		controlPanel.add(showDocs);

		showDocCnt.setSelected(mShowDocumentCounts);
		showDocCnt.setEnabled(mShowDocuments);
		showDocCnt.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					mShowDocumentCounts = (e.getStateChange() == e.SELECTED);
					valueChanged();
				}
			});
		controlPanel.add(showDocCnt);

		JCheckBox showLines = new JCheckBox("Lines");
		showLines.setSelected(mShowLines);
		showLines.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					mShowLines = (e.getStateChange() == e.SELECTED);
					valueChanged();
				}
			});
		controlPanel.add(showLines);

		JPanel startStopPanel = new JPanel();
		startStopPanel.add((new JButton(new AbstractAction("Start") {
					public void actionPerformed(ActionEvent e)
					{
						start();
					}
				})));
		startStopPanel.add((new JButton(new AbstractAction("Stop") {
					public void actionPerformed(ActionEvent e)
					{
						stop();
					}
				})));
		controlPanel.add(startStopPanel);

		JPanel resetPanel = new JPanel();
		resetPanel.add((new JButton(new AbstractAction("Reset") {
					public void actionPerformed(ActionEvent e)
					{
						reset();
						// reset only clears the model, so the redraw is asked for here.
						valueChanged();
					}
				})));
		controlPanel.add(resetPanel);

		JPanel spinnerPanel = new JPanel(new GridLayout(0,2));
		spinnerPanel.add(new JLabel("Friction:"));
		JSpinner frictionSpinner = new JSpinner();
		frictionSpinner.setModel(new SpinnerNumberModel(0.25,0,1,0.01));
		spinnerPanel.add(frictionSpinner);
		controlPanel.add(spinnerPanel);
		spinnerPanel.add(new JLabel("Time Delta:"));
		JSpinner timedeltaSpinner = new JSpinner();
		timedeltaSpinner.setModel(new SpinnerNumberModel(0.5,0.01,1,0.01));
		spinnerPanel.add(timedeltaSpinner);
		controlPanel.add(spinnerPanel);

		mPlotPanel.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e)
				{
					// Stops the iteration threads before picking a body.
					stop();
					Mapping[] maps = mPlotPanel.getMapping();
					float minX = maps[0].screenToWorld(e.getX()-SELECT_SIZE);
					float maxX = maps[0].screenToWorld(e.getX()+SELECT_SIZE);
					// The Y bounds take the screen offsets with signs swapped relative to X, so
					// minY comes from the pixel below the click.
					float minY = maps[1].screenToWorld(e.getY()+SELECT_SIZE);
					float maxY = maps[1].screenToWorld(e.getY()-SELECT_SIZE);
					SolarObject2D[] objs = mModel.getObjects();
					// Stops at the first body inside the box, so array order decides between
					// overlapping bodies; nothing new is picked while one is still held.
					for (int i = 0; i < objs.length && mSelectedObject == null; i++) {
						SolarObject2D label = objs[i];
						if (label.mX >= minX && label.mX <= maxX &&
							label.mY >= minY && label.mY <= maxY) {
							mSelectedObject = label;
						}
					}
					valueChanged();
				}
				public void mouseReleased(MouseEvent e)
				{
					if (mSelectedObject != null) {
						Mapping[] maps = mPlotPanel.getMapping();
						// Drops the body at the release point, converted to world units, with its
						// velocity zeroed.
						mSelectedObject.mX = maps[0].screenToWorld(e.getX());
						mSelectedObject.mY = maps[1].screenToWorld(e.getY());
						mSelectedObject.mVx = 0;
						mSelectedObject.mVy = 0;
						valueChanged();
					}
					mSelectedObject = null;
				}
			});
		add(mPlotPanel, BorderLayout.CENTER);
		add(controlPanel, BorderLayout.EAST);
	}

	public void setModel(EvalModel model)
	{
		// Passes the model to the SolarModel and redraws; iteration does not start until start is
		// called.
		mModel.setModel(model);
		valueChanged();
	}

	public void start()
	{
		mActive = true;
		// Iteration thread: each pass holds the mModel lock so reset cannot interleave with
		// iterate. cnt counts passes, e.g. three passes print "3 iterations", and a last redraw
		// shows the final state.
		new Thread() {
			public synchronized void run()
			{
				int cnt = 0;
				while (mActive) {
					synchronized (mModel) {
						if (mModel.iterate()) {
							// Converged
							mActive = false;
						}
					}
					cnt++;
				}
				System.err.println(cnt + " iteration" + (cnt == 1 ? "" : "s"));
				valueChanged();
			}
		}.start();
		// Refresh thread: asks for a redraw every 300 ms while mActive is set, so progress shows
		// during a long run.
		new Thread() {
			public synchronized void run()
			{
				while (mActive) {
					valueChanged();
					try {
						Thread.sleep(300);
					} catch (InterruptedException ignore) {
					}
				}
			}
		}.start();
	}

	public void stop()
	{
		// Only clears the flag; an iterate call already running finishes first.
		mActive = false;
	}

	public void reset()
	{
		stop();
		// The lock makes reset wait for any iterate call in progress.
		synchronized (mModel) {
			mModel.reset();
		}
	}

	final void valueChanged()
	{
		// Posts the rebuild to the Swing event thread, so the worker threads can request redraws
		// without touching Swing components themselves.
		SwingUtilities.invokeLater(new Runnable() {
			public synchronized void run()
			{
				updateView();
			}
		});
	}

	/**
	 * Rebuilds the whole graph from scratch on each call, using the objects' current fields.
	 */
	public void updateView()
	{
		SolarObject2D[] objs = mModel.getObjects();
		Graph2D graph = new Graph2D();

		ArrayList textpts = new ArrayList();
		ArrayList catpts = new ArrayList();
		ArrayList docpts = new ArrayList();
		for (int i = 0; i < objs.length; i++) {
			SolarObject2D obj = objs[i];
			// TYPE_CAT is drawn as a category and every other type as a document.
			if (obj.mType == SolarModel.TYPE_CAT) {
				if (mShowCategories && mShowCategoryNames) {
					textpts.add(new TextPoint2D((float)objs[i].mX, (float)objs[i].mY, objs[i].mLabel));
				}
			} else if (mShowDocuments && mShowDocumentCounts) {
				// Documents are labelled with their mass truncated to an int, e.g. 3.7 shows as 3.
				textpts.add(new TextPoint2D((float)objs[i].mX, (float)objs[i].mY, (int)objs[i].mMass + ""));
			}
			if (obj.mType == SolarModel.TYPE_CAT) {
				if (mShowCategories) {
					// Radius is sqrt(mass), so circle area tracks mass: mass 9 draws radius 3.
					catpts.add(new Circle2D((float)objs[i].mX, (float)objs[i].mY,
											(float)Math.sqrt(objs[i].mMass)));
				}
			} else if (mShowDocuments) {
				docpts.add(new Circle2D((float)objs[i].mX, (float)objs[i].mY,
										(float)Math.sqrt(objs[i].mMass)));
			}
		}

		TextPlot2D textPlot = new TextPlot2D();
		CirclePlot2D catPlot = new CirclePlot2D();
		CirclePlot2D docPlot = new CirclePlot2D();
		catPlot.setData((Circle2D[])catpts.toArray(new Circle2D[catpts.size()]));
		catPlot.setColor(1);
		docPlot.setData((Circle2D[])docpts.toArray(new Circle2D[docpts.size()]));
		docPlot.setColor(2);
		textPlot.setData((TextPoint2D[])textpts.toArray(new TextPoint2D[textpts.size()]));
		// Plots are added in the order documents, categories, lines, text, then the selection
		// ring.
		graph.addPlot(docPlot);
		graph.addPlot(catPlot);
		// Add plots for lines here
		if (mShowLines) {
			for (int i = 0; i < objs.length; i++) {
				SolarObject2D obj = objs[i];
				if (obj.mType == SolarModel.TYPE_CAT) {
					ArrayList clines = new ArrayList();
					// Each category gives one line plot that returns to the category after every
					// linked document, e.g. C, D1, C, D2, C, which draws a star of spokes.
					clines.add(new Point2D((float)obj.mX, (float)obj.mY));
					// Only objects after this category in the array are checked. TYPE_DOC objects
					// here must have a non-null mCatStrengths.
					for (int j = i+1; j < objs.length; j++) {
						SolarObject2D doc = objs[j];
						// A document is linked when its mCatStrengths map has an entry keyed by
						// this category's label.
						if (doc.mType == SolarModel.TYPE_DOC &&
							doc.mCatStrengths.get(obj.mLabel) != null) {
							clines.add(new Point2D((float)doc.mX, (float)doc.mY));
							clines.add(new Point2D((float)obj.mX, (float)obj.mY));
						}
					}
					PointPlot2D cplot = new PointPlot2D();
					cplot.setData((Point2D[])clines.toArray(new Point2D[clines.size()]));
					cplot.setLines(true);
					cplot.setPoints(false);
					graph.addPlot(cplot);
				}
			}
		}
		graph.addPlot(textPlot);

		if (mSelectedObject != null) {
			CirclePlot2D sel = new CirclePlot2D();
			// The ring is at least SELECT_SIZE in radius: mass 4 gives max(5, 2) = 5, and mass 49
			// gives 7.
			float radius = Math.max(SolarViewPanel.SELECT_SIZE, (float)Math.sqrt(mSelectedObject.mMass));
			sel.setData(new Circle2D[]{new Circle2D((float)mSelectedObject.mX, (float)mSelectedObject.mY, radius)});
			sel.setColor(0);
			sel.setFill(false);
			graph.addPlot(sel);
		}
		// Square range centred on the origin, sized by the largest absolute bound: X -3..8 and Y
		// -2..4 give width 8, so both axes span -8..8.
		float  width = Math.max(Math.max(Math.abs(graph.getXLo(0)), Math.abs(graph.getXHi(0))),
								Math.max(Math.abs(graph.getYLo(0)), Math.abs(graph.getYHi(0))));
		graph.setXRange(-width, width);
		graph.setYRange(-width, width);
		mPlotPanel.plot(graph);
	}

	public static void main(String[] av)
	{
		// Expects exactly one argument, the ratings file path.
		if (av.length != 1) {
			System.err.println("usage: java " + SolarViewPanel.class.getName() +
							   " <ratings file>");
			System.exit(1);
		}
		JFrame frame = new JFrame("Solar View Panel");
		frame.setSize(new Dimension(600, 500));
		SolarViewPanel panel = new SolarViewPanel();
		frame.getContentPane().add(panel);
		frame.validate();
		frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			});
		EvalModel model = ModelFactory.createEvalModel("Locked Model");
		// Any failure in load or update ends the process with status 1 before the frame is shown.
		try {
			System.err.println("loading ratings file " + av[0]);
			FileInputStream in = new FileInputStream(new File(av[0]));
			try {
				model.load(in);
			} finally {
				// Runs even when load throws, so the file is always closed.
				in.close();
			}
			System.err.print("building model...");
			model.update();
			System.err.println("done.");
		} catch (Exception e) {
			System.err.println("Failed to build model: " + e.getMessage());
			System.exit(1);
		}
		// The frame is shown before setModel, so the first redraw lands on a visible panel.
		frame.setVisible(true);
		panel.setModel(model);
	}
}
