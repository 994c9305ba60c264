/*
 * Joins two BeanSelectors, one for input sources and one for output writers, to a
 * PredictNetworkBuilder. Each selector's BEAN_CHANGED event shows the chosen bean's customizer in
 * its BeanSetupPanel and passes both current selections to the builder. Start and Stop drive the
 * builder, the radio buttons switch the predicter's threshold use, and a captured console sits
 * below a split. IndicatorLabel asks isActive() on every paint, is repainted each second by a
 * daemon thread, and draws green or red.
 */
package com.alnora.cs.bean.gui;

import com.alnora.cs.bean.PredictNetworkBuilder;
import com.alnora.cs.gui.SimpleActions;
import com.alnora.cs.model.PredictModel;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The GUI representation of a {@link PredictNetworkBuilder}. It contains a means of selecting and customizing a {@link
 * DocumentSource} and a {@link DocumentListener}.
 *
 */
public class PredictNetworkBuilderPanel extends JPanel {

	PredictNetworkBuilder mPredictNetworkBuilder = null;
	BeanSetupPanel mInputPanel;
	BeanSetupPanel mOutputPanel;
	/**
	 * Building this field redirects System.out and System.err, so console capture begins as soon
	 * as the panel is built.
	 */
	private JTextArea	mOutputArea = new CapturedOutputTextArea();
	/**
	 * The four spaces only give the label a size for the oval to fill.
	 */
	private IndicatorLabel mIndicator = new IndicatorLabel("    ");

	PredictNetworkBuilderPanel(PredictModel model) {
		super(new BorderLayout());
		if (SimpleActions.getBroker() != null)
			SimpleActions.getBroker().enableHelpKey(this, "route-documents", null);
		JComponent mainPanel = new JPanel(new GridLayout(1,2));
		// The builder must exist before setBeanClasses runs below, because that fires the
		// listeners that call setBeans.
		mPredictNetworkBuilder = new PredictNetworkBuilder();
		mPredictNetworkBuilder.setModel(model);
		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.setBorder(BorderFactory.createTitledBorder("Input"));
		final BeanSelector inputCombo = new BeanSelector();
		inputPanel.add(inputCombo, BorderLayout.NORTH);
		mInputPanel = new BeanSetupPanel("rd-input-");
		inputPanel.add(mInputPanel, BorderLayout.CENTER);
		mainPanel.add(inputPanel);
		JPanel outputPanel = new JPanel(new BorderLayout());
		outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
		final BeanSelector outputCombo = new BeanSelector();
		outputPanel.add(outputCombo, BorderLayout.NORTH);
		mOutputPanel = new BeanSetupPanel("rd-output-");
		outputPanel.add(mOutputPanel);
		mainPanel.add(outputPanel);

		// Listeners are registered before the lists are filled, so the default beans reach both
		// setup panels and the builder.
		inputCombo.addPropertyChangeListener(BeanSelector.BEAN_CHANGED, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				mInputPanel.setBean(inputCombo.getSelectedBean());
				// A selected bean must implement DocumentSource, or DocumentListener for the
				// output side, or the cast throws. Null passes through, e.g. for output while its
				// list is still empty during the input list's first event.
				setBeans((DocumentSource)inputCombo.getSelectedBean(), (DocumentListener)outputCombo.getSelectedBean());
			}
		});

		outputCombo.addPropertyChangeListener(BeanSelector.BEAN_CHANGED, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				mOutputPanel.setBean(outputCombo.getSelectedBean());
				setBeans((DocumentSource)inputCombo.getSelectedBean(), (DocumentListener)outputCombo.getSelectedBean());
			}
		});

		// The first class that fails to load ends the whole block, so a failure in the input list
		// also leaves the output selector empty.
		try {
			Class[] inputClasses = {Class.forName("com.alnora.textcore.document.source.DirectoryScanner"),
									Class.forName("com.alnora.textcore.document.source.FileInjector"),
									Class.forName("com.alnora.textcore.document.source.ZipSource")};
			Class inputDefault = Class.forName("com.alnora.textcore.document.source.DirectoryScanner");

			inputCombo.setBeanClasses(inputClasses, inputDefault);

			Class[] outputClasses = {Class.forName("com.alnora.cs.bean.DirectoryWriter"),
									 Class.forName("com.alnora.cs.bean.CSVPredictionWriter"),
									 Class.forName("com.alnora.cs.bean.PredictionWriter")};
			Class outputDefault = Class.forName("com.alnora.cs.bean.DirectoryWriter");

			outputCombo.setBeanClasses(outputClasses, outputDefault);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		JLabel outputLabel = new JLabel("Output predictions for ");
		AbstractButton all = new JRadioButton("all categories");
		final JRadioButton thresh = new JRadioButton("categories above threshold");
		thresh.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Runs on both selection and deselection, so isSelected gives the new state either
				// way.
				mPredictNetworkBuilder.getPredicter().setUseThresholds(thresh.isSelected());
			}
		});
		ButtonGroup group = new ButtonGroup();
		group.add(thresh);
		group.add(all);
		// "all" is selected first, then "thresh" only if the predicter already uses thresholds, so
		// the radios start out matching the builder.
		all.setSelected(true);
		if (mPredictNetworkBuilder.getPredicter().isUseThresholds())
			thresh.setSelected(true);
		JPanel radioButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		radioButtons.add(outputLabel);
		radioButtons.add(all);
		radioButtons.add(thresh);
		CSH.setHelpIDString(radioButtons, "rd-using");
		JPanel buttonPanel1 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel1.add(mIndicator);
		buttonPanel1.add(new JButton(new AbstractAction("Stop") {
				public void actionPerformed(ActionEvent e) {
					stop();
				}
			}));
		buttonPanel1.add(new JButton(new AbstractAction("Start") {
					public void actionPerformed(ActionEvent e) {
						start();
					}
				}));
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(radioButtons, BorderLayout.WEST);
		buttonPanel.add(buttonPanel1, BorderLayout.EAST);
		JComponent fullPanel = new JPanel(new BorderLayout());
		fullPanel.add(mainPanel, BorderLayout.CENTER);
		fullPanel.add(buttonPanel, BorderLayout.SOUTH);
		JPanel consolePanel = new JPanel(new BorderLayout());
		CSH.setHelpIDString(consolePanel, "rd-using");
		JComponent scrollPane = new JScrollPane(mOutputArea);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Console"));
		consolePanel.add(scrollPane, BorderLayout.CENTER);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerSize(5);
		// 250 pixels for the selector area above the console.
		splitPane.setDividerLocation(250);
		splitPane.setTopComponent(fullPanel);
		splitPane.setBottomComponent(consolePanel);
		add(splitPane, BorderLayout.CENTER);
	}

	public void setModel(PredictModel model) {
		mPredictNetworkBuilder.setModel(model);
	}

	final void setBeans(DocumentSource source, DocumentListener listener) {
		mPredictNetworkBuilder.setBeans(source, listener);
	}

	final void start() {
		try {
			// Marks the indicator as running at once, printing "Started."; the next paint corrects
			// it from isActive(). Any exception from either call shows the same missing-input
			// dialog.
			mIndicator.start();
			mPredictNetworkBuilder.start();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "You need to create an input before you can start.",
										  "Can't Start", JOptionPane.ERROR_MESSAGE);
		}
	}

	final void stop() {
		// The indicator is not changed here; the next repaint reads isActive() and turns it red.
		mPredictNetworkBuilder.stop();
	}

	class IndicatorLabel extends JLabel {
		/**
		 * Last state drawn, kept so that transitions can be detected.
		 */
		boolean	mRunning = false;

		IndicatorLabel(String name) {
			super(name);
			// Repaint once a second so the indicator follows the builder's state
			Thread repainter = new Thread() {
				// Loops forever; setDaemon(true) below keeps it from holding the JVM open.
				public synchronized void run() {
					while (true) {
						repaint();
						try {
							sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				}
			};
			repainter.setDaemon(true);
			repainter.start();
		}

		public void start() {
			updateState(true);
		}

		private void updateState(boolean running) {
			// Prints only on a change, so the repaint every second does not flood the console; the
			// text goes to System.err, which the console captures.
			if (mRunning != running) {
				System.err.println(running ? "Started." : "Stopped.");
			}
			mRunning = running;
		}

		public void paint(Graphics g) {
			Dimension size = getSize();
			updateState(mPredictNetworkBuilder.isActive());
			g.setColor(mRunning ? Color.GREEN : Color.RED);
			// Width and height minus one keep the oval and its outline inside the label's bounds.
			g.fillOval(0, 0, size.width - 1, size.height - 1);
			g.setColor(Color.BLACK);
			g.drawOval(0, 0, size.width - 1, size.height - 1);
		}
	}
}
