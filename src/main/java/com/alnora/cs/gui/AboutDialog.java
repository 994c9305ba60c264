/*
 * Builds a tabbed About dialog showing product build text, contact details, registration details
 * with a key-installer button, memory figures and key/value tables of property sets. show() builds
 * the tabs only on its first call and reuses them on later calls. The Close button and the
 * window-closing event both go through close(). The volatile mKeepRunning flag is shared between
 * the dialog and the memory panel's sampling thread: it is set true before monitor() starts the
 * thread and cleared by close(), which ends the thread's loop after at most one sample period. Two
 * tabs, and the live memory graph, appear only when Debug is on.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.PlotPanel;
import com.alnora.util.gui.RegKeyInstallerWizard;
import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.Point2D;
import com.alnora.util.plot.PointPlot2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

class AboutDialog extends JDialog {
	/**
	 * Loaded once when the class initialises; getBuildInfo takes its opening line from this
	 * bundle.
	 */
	static final ResourceBundle RES = GUIResources.getBundle();
	private static final String PROP_VERSION = "com.alnora.version";
    /**
     * Written on the UI thread and read by the monitor thread on each loop pass; volatile so that
     * a stop from close() reaches that thread without locking.
     */
    volatile boolean mKeepRunning = false;
	JPanel mMainPanel = null;
	/**
	 * Kept so that later calls to show() can restart sampling on the same panel.
	 */
	MemoryPanel mMemoryPanel = null;

	AboutDialog(JFrame parent) {
		super(parent);
		setTitle("About");
	}

	AboutDialog(JDialog parent) {
        super(parent);
		setTitle("About");
	}

	/**
	 * The first call builds the content, and MemoryPanel's constructor already starts monitoring
	 * in debug mode. Only a later call, made after close() cleared the flag, has to restart the
	 * thread.
	 */
	public void show() {
		if (mMainPanel == null) {
			mMainPanel = new JPanel(new BorderLayout());
			JTabbedPane tab = new JTabbedPane();
			tab.add(new ProductPanel(this), "About");
			tab.add(new ContactPanel(this), "Contact");
			tab.add(new LicencePanel(this), "Licence");
			// The assignment inside add() keeps the panel reference that the restart branch below
			// needs.
			tab.add(mMemoryPanel = new MemoryPanel(this), "Memory");
			tab.add(new SystemPropertiesPanel(this), "Properties");
			if (Debug.isOn()) {
				tab.add(new PublicPropertiesPanel(this), "R2 Public");
				tab.add(new ProtectedPropertiesPanel(this), "R2 Protected");
			}
			mMainPanel.add(tab, BorderLayout.CENTER);
			JPanel sp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			sp.add(new JButton(new AbstractAction("Close") {
				public void actionPerformed(ActionEvent evt) {
					close();
				}
			}));
			mMainPanel.add(sp, BorderLayout.SOUTH);
			setContentPane(mMainPanel);
			setSize(new Dimension(400, 400));
			setLocationRelativeTo(getOwner());
            // Registered only inside the first-build branch, so reopening the dialog does not add
            // another listener.
            addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent evt) {
                        close();
                    }
                });
		} else if (Debug.isOn() && !mKeepRunning) {
			// Reached when the dialog is reopened after close(). The flag is set before monitor()
			// so that the new thread's loop condition holds on its first check.
			mKeepRunning = true; // signal data monitoring
			mMemoryPanel.monitor();
		}
		super.show();
	}

	/**
	 * Clears the flag before dispose() so the monitor thread leaves its loop at its next check.
	 * The panels stay built for the next show().
	 */
	final void close() {
        mKeepRunning = false;
		dispose();
	}

	/**
	 * Standalone launcher. The bundle is fetched first so that a resource failure lands in the
	 * catch. The look and feel is set before any component exists, so every component picks it up.
	 */
	public static void main(String[] args) {
		try {
            GUIResources.getBundle();
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			AboutDialog about = new AboutDialog(new JFrame());
			about.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out a heading, an indent spacer with the build text beside it, and a trailing filler on
	 * one GridBag.
	 */
	static class ProductPanel extends AboutPanel {
		private final AboutDialog dialog;

		ProductPanel(AboutDialog dialog) {
		    this.dialog = dialog;
			//
			//  Set up the GUI.
			//
			GridBagLayout gridBag = new GridBagLayout();
			GridBagConstraints bLabel = new GridBagConstraints();
			GridBagConstraints bValue = new GridBagConstraints();
			GridBagConstraints bHeading = new GridBagConstraints();
			setLayout(gridBag);
			bLabel.anchor = GridBagConstraints.WEST;
			bLabel.gridx = 0;
			bLabel.gridy = 0;
			bLabel.weightx = 0.0;
			bLabel.weighty = 0.0;
			bLabel.insets = new Insets(3, 3, 3, 3);
			bLabel.fill = GridBagConstraints.BOTH;

			bValue.anchor = GridBagConstraints.WEST;
			bValue.gridx = 1;
			bValue.gridy = 0;
			bValue.weightx = 1.0;
			bValue.weighty = 0.0;
			bValue.insets = new Insets(3, 3, 3, 3);
			bValue.fill = GridBagConstraints.BOTH;
			// Headings and the filler carry weighty 1.0, so they share the spare height. The
			// SOUTHWEST anchor keeps each heading against the content below it.
			bHeading.anchor = GridBagConstraints.SOUTHWEST;
			bHeading.gridx = 0;
			bHeading.gridy = 0;
			bHeading.weightx = 0.0;
			bHeading.weighty = 1.0;
			bHeading.gridwidth = 2;
			bHeading.insets = new Insets(3, 3, 3, 3);
			bHeading.fill = GridBagConstraints.NONE;

			//
			//  Build the panel.
			//
			AboutLabel product = new AboutLabel("Product");
			gridBag.setConstraints(product, bHeading);
			add(product);

			bLabel.gridy = 1;
			// A blank four-space label in column 0 indents the value text under the heading.
			JLabel lab = new JLabel("    ");
			gridBag.setConstraints(lab, bLabel);
			add(lab);

			bValue.gridy = 1;
			AboutTextArea product_info = new AboutTextArea(getBuildInfo());
			gridBag.setConstraints(product_info, bValue);
			add(product_info);

			// Rows 2 and 3 stay empty, and GridBagLayout gives empty rows no height. The filler at
			// row 4 therefore sits directly after the text and takes its share of the spare
			// height.
			bHeading.gridy = 4;
			JLabel filler = new JLabel();
			gridBag.setConstraints(filler, bHeading);
			add(filler);
		}


		private String getBuildInfo() {
			Properties protprops = PropertyFactory.getProtected();
			StringBuffer sb = new StringBuffer(RES.getString("RESReel_Two_Inc_Kea_GUI"));
            sb.append("\n").append(PropertyFactory.getPublic().getProperty(PROP_VERSION)).append("\n");
			sb.append(protprops.getProperty("copyright")).append(".\n");
			sb.append(protprops.getProperty("patents")).append(".");
			return sb.toString();
		}
	}

	/**
	 * Lists the contact details in label/value rows under three headings. The same constraint
	 * objects are reused, with only gridy changed before each add.
	 */
	static class ContactPanel extends AboutPanel {
		private final AboutDialog dialog;

		ContactPanel(AboutDialog dialog) {
		    this.dialog = dialog;
			//
			//  Set up the GUI.
			//
			GridBagLayout gridBag = new GridBagLayout();
			GridBagConstraints bLabel = new GridBagConstraints();
			GridBagConstraints bValue = new GridBagConstraints();
			GridBagConstraints bHeading = new GridBagConstraints();
			setLayout(gridBag);
			// NORTHEAST places each label at the top right of its cell, in line with the first
			// line of a multi-line value.
			bLabel.anchor = GridBagConstraints.NORTHEAST;
			bLabel.gridx = 0;
			bLabel.gridy = 0;
			bLabel.weightx = 0.0;
			bLabel.weighty = 0.0;
			bLabel.insets = new Insets(3, 3, 3, 3);
			bLabel.fill = GridBagConstraints.NONE;

			bValue.anchor = GridBagConstraints.WEST;
			bValue.gridx = 1;
			bValue.gridy = 0;
			bValue.weightx = 1.0;
			bValue.weighty = 0.0;
			bValue.insets = new Insets(3, 3, 3, 3);
			bValue.fill = GridBagConstraints.BOTH;

			bHeading.anchor = GridBagConstraints.SOUTHWEST;
			bHeading.gridx = 0;
			bHeading.gridy = 0;
			bHeading.weightx = 0.0;
			bHeading.weighty = 1.0;
			bHeading.gridwidth = 2;
			bHeading.insets = new Insets(3, 3, 3, 3);
			bHeading.fill = GridBagConstraints.NONE;
			bHeading.gridy = 0;

			//
			//  Build the panel.
			//
			JLabel lab;
			AboutTextArea txt;
			AboutLabel hdr;
			//
			//  Support information.
			//
			hdr = new AboutLabel();
			gridBag.setConstraints(hdr, bHeading);
			add(hdr);
			bLabel.gridy = 1;
			lab = new AboutLabel("Email:");
			gridBag.setConstraints(lab, bLabel);
			add(lab);
			bValue.gridy = 1;
			txt = new AboutTextArea("info@company.example");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			//
			//  Corporate HQ
			//
			bHeading.gridy = 2;
			hdr = new AboutLabel("Corporate Headquarters");
			gridBag.setConstraints(hdr, bHeading);
			add(hdr);
			// Only a value is added in row 3, so column 0 of that row stays empty.
			bLabel.gridy = 3;
			bValue.gridy = 3;
			txt = new AboutTextArea("Sample Software, Inc.\n" +
					"100 Main Street\n" +
					"Suite 1\n" +
					"Springfield, ST 00000");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			bLabel.gridy = 4;
			bValue.gridy = 4;
			lab = new AboutLabel("Tel:");
			gridBag.setConstraints(lab, bLabel);
			add(lab);
			txt = new AboutTextArea("+1-555-010-0000");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			bLabel.gridy = 5;
			bValue.gridy = 5;
			lab = new AboutLabel("Fax:");
			gridBag.setConstraints(lab, bLabel);
			add(lab);
			txt = new AboutTextArea("+1-555-010-0001");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			//
			//  Research and Development
			//
			bHeading.gridy = 6;
			hdr = new AboutLabel("Research and Development");
			gridBag.setConstraints(hdr, bHeading);
			add(hdr);
			bLabel.gridy = 7;
			bValue.gridy = 7;
			txt = new AboutTextArea("Sample Software, Ltd.\n" +
					"1 Example Road\n" +
					"Sampletown 0000");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			bLabel.gridy = 8;
			bValue.gridy = 8;
			lab = new AboutLabel("Tel:");
			gridBag.setConstraints(lab, bLabel);
			add(lab);
			txt = new AboutTextArea("+1-555-010-0002");
			gridBag.setConstraints(txt, bValue);
			add(txt);
			bLabel.gridy = 9;
			bValue.gridy = 9;
			lab = new AboutLabel("Fax:");
			gridBag.setConstraints(lab, bLabel);
			add(lab);
			txt = new AboutTextArea("+1-555-010-0003");
			gridBag.setConstraints(txt, bValue);
			add(txt);

			// With weighty 1.0, the filler after the last row takes the remaining spare height
			// along with the headings.
			bHeading.gridy = 10;
			AboutLabel filler = new AboutLabel();
			gridBag.setConstraints(filler, bHeading);
			add(filler);
		}
	}

	/**
	 * Puts the registration text in a GridBag panel at the centre and a button bar at the bottom.
	 */
	static class LicencePanel extends AboutPanel {
		final AboutDialog dialog;

		LicencePanel(AboutDialog dialog) {
			this.dialog = dialog;
			setLayout(new BorderLayout());
			JPanel panel = new JPanel();
			GridBagLayout gridBag = new GridBagLayout();
			GridBagConstraints bLabel = new GridBagConstraints();
			GridBagConstraints bValue = new GridBagConstraints();
			GridBagConstraints bHeading = new GridBagConstraints();
			panel.setLayout(gridBag);
			bLabel.anchor = GridBagConstraints.WEST;
			bLabel.gridx = 0;
			bLabel.gridy = 0;
			bLabel.weightx = 0.0;
			bLabel.weighty = 0.0;
			bLabel.insets = new Insets(3, 3, 3, 3);
			bLabel.fill = GridBagConstraints.BOTH;

			bValue.anchor = GridBagConstraints.WEST;
			bValue.gridx = 1;
			bValue.gridy = 0;
			bValue.weightx = 1.0;
			bValue.weighty = 0.0;
			bValue.insets = new Insets(3, 3, 3, 3);
			bValue.fill = GridBagConstraints.BOTH;
			bHeading.anchor = GridBagConstraints.SOUTHWEST;
			bHeading.gridx = 0;
			bHeading.gridy = 0;
			bHeading.weightx = 0.0;
			bHeading.weighty = 1.0;
			bHeading.gridwidth = 2;
			bHeading.insets = new Insets(3, 3, 3, 3);
			bHeading.fill = GridBagConstraints.NONE;

			// Starting at row 2 lays out the same as starting at row 0, because empty rows
			// collapse.
			bHeading.gridy = 2;
			AboutLabel reg = new AboutLabel("Registration");
			gridBag.setConstraints(reg, bHeading);
			panel.add(reg);

			bLabel.gridy = 3;
			JLabel lab = new JLabel("    ");
			gridBag.setConstraints(lab, bLabel);
			panel.add(lab);

			bValue.gridy = 3;
			AboutTextArea reg_info = new AboutTextArea(getRegKeyInfo());
			gridBag.setConstraints(reg_info, bValue);
			panel.add(reg_info);

			bHeading.gridy = 4;
			JLabel filler = new JLabel();
			gridBag.setConstraints(filler, bHeading);
			panel.add(filler);
			add(panel, BorderLayout.CENTER);

			JPanel bp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			bp.setOpaque(false);
			bp.add(new JButton(new AbstractAction("Install New Key") {
				public void actionPerformed(ActionEvent evt) {
					// Opens the installer wizard owned by this dialog and passes it the reason
					// text for the request.
					new RegKeyInstallerWizard(dialog).invalidRegKey("User request to install new key.");
				}
			}));
			add(bp, BorderLayout.SOUTH);
		}

		/**
		 * Builds a sentence from the person, organization, expiry and serial keys of the protected
		 * properties. Any absent key shows as "null".
		 */
		private String getRegKeyInfo() {
			Properties prop = PropertyFactory.getProtected();
			StringBuffer sb = new StringBuffer();
			sb.append("The registration key was built for ");
			sb.append(prop.getProperty("person"));
			sb.append(" of ");
			sb.append(prop.getProperty("organization"));
			sb.append(".");
			sb.append("\nIt will expire on ");
			sb.append(prop.getProperty("expiry"));
			sb.append(".");
			sb.append("\nSerial Number: ");
			sb.append(prop.getProperty("serial"));
			sb.append(".");
			return sb.toString();
		}
	}

	/**
	 * Shows maximum, JVM-size and used memory as text and offers a Refresh button. In debug mode
	 * it also keeps a ring buffer of samples that the monitor thread draws as a graph.
	 */
	static class MemoryPanel extends AboutPanel {
		final JTextArea mMaxMemText = new AboutTextArea();
		final JTextArea mTotalMemText = new AboutTextArea();
		final JTextArea mUsedMemText = new AboutTextArea();
		final JTextArea mFreeMemText = new AboutTextArea();
		final PlotPanel mGraph = new PlotPanel(true);
		/**
		 * 101 samples taken every 1000 ms cover about 100 seconds of history.
		 */
		private final int NUM_SAMPLES = 101;
		private final int SAMPLE_PERIOD = 1000; // sampling period in milliseconds
		/**
		 * Slot that the next sample goes into; only the monitor thread reads or changes it.
		 */
		int mSampleIndex = 0;
		/**
		 * Both buffers start at zero, so the graph shows a flat zero history until it has been
		 * filled once.
		 */
		float[] mTotals = new float[NUM_SAMPLES];
		float[] mUsed = new float[NUM_SAMPLES];
		/**
		 * Assigning a new thread here makes an older thread's mMonitor == this check fail, so only
		 * the newest thread keeps sampling.
		 */
		volatile Thread mMonitor;
		final AboutDialog dialog;

		MemoryPanel(AboutDialog dialog) {
			this.dialog = dialog;
			setLayout(new BorderLayout());
			JPanel panel = new JPanel();
			GridBagLayout gridBag = new GridBagLayout();
			GridBagConstraints bLabel = new GridBagConstraints();
			GridBagConstraints bValue = new GridBagConstraints();
			panel.setLayout(gridBag);
			panel.setOpaque(false);
			bLabel.anchor = GridBagConstraints.EAST;
			bLabel.gridx = 0;
			bLabel.gridy = 0;
			bLabel.weightx = 0.0;
			bLabel.weighty = 0.0;
			bLabel.insets = new Insets(3, 3, 3, 3);
			bLabel.fill = GridBagConstraints.NONE;
			bValue.anchor = GridBagConstraints.WEST;
			bValue.gridx = 1;
			bValue.gridy = 0;
			bValue.weightx = 1.0;
			bValue.weighty = 0.0;
			bValue.insets = new Insets(3, 3, 3, 3);
			bValue.fill = GridBagConstraints.NONE;
			AboutLabel memMax = new AboutLabel("Maximum: ");
			gridBag.setConstraints(memMax, bLabel);
			panel.add(memMax);
			gridBag.setConstraints(mMaxMemText, bValue);
			panel.add(mMaxMemText);
			bLabel.gridy++;
			bValue.gridy++;
			AboutLabel memTot = new AboutLabel("JVM Size: ");
			gridBag.setConstraints(memTot, bLabel);
			panel.add(memTot);
			gridBag.setConstraints(mTotalMemText, bValue);
			panel.add(mTotalMemText);
			bLabel.gridy++;
			bValue.gridy++;
			AboutLabel memUsed = new AboutLabel("Used: ");
			gridBag.setConstraints(memUsed, bLabel);
			panel.add(memUsed);
			gridBag.setConstraints(mUsedMemText, bValue);
			panel.add(mUsedMemText);
			bLabel.gridy++;
			bValue.gridy++;
			// Rows 0 to 2 hold text and gridy has been advanced to 3, so the graph lands on row 4.
			// It spans both columns and takes all spare space with weights of 1.0.
			if (Debug.isOn()) {
				bLabel.gridy++;
				bLabel.gridwidth = 2;
				bLabel.weightx = 1.0;
				bLabel.weighty = 1.0;
				bLabel.fill = GridBagConstraints.BOTH;
				mGraph.setColors(new Color[] {Color.black, new Color(0f, 0f, 1f, .75f), new Color(0f, 1f, .75f, .5f)});
				gridBag.setConstraints(mGraph, bLabel);
				panel.add(mGraph);
				// Sets the dialog's flag before starting the thread so that its first loop check
				// passes. This is why show() skips the restart on its first call.
				dialog.mKeepRunning = true; // signal data monitoring
				monitor();
			}
			JPanel bp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			bp.setOpaque(false);
			bp.add(new JButton(new AbstractAction("Refresh") {
				public void actionPerformed(ActionEvent evt) {
					refresh();
				}
			}), BorderLayout.EAST);
			// Fills the text fields once before the panel is first displayed.
			refresh();
			add(panel, BorderLayout.CENTER);
			add(bp, BorderLayout.SOUTH);
		}

		/**
		 * Forces a collection first so that the used figure is read just after garbage has been
		 * cleared. Bytes are divided by 1024*1024 to give megabytes, and 64 MB is taken off the
		 * maximum. Example: maxMemory of 512 MB shows 448.0 MB; total 256 MB with 100 MB free
		 * shows 156.0 MB used.
		 */
		final void refresh() {
			// collect garbage, then display current memory info
			Runtime rt = Runtime.getRuntime();
			rt.gc();
			// 64*1024*1024 is 67,108,864, which fits in an int; it is widened to long for the
			// subtraction.
			float max = (float)(rt.maxMemory() - 64*1024*1024) / (float)(1024*1024);
			float total = (float)rt.totalMemory() / (float)(1024*1024);
			float free = (float)rt.freeMemory() / (float)(1024*1024);
			float used = total-free;
			mMaxMemText.setText(MEMFORMAT.format(max) + " MB");
			mTotalMemText.setText(MEMFORMAT.format(total) + " MB");
			mUsedMemText.setText(MEMFORMAT.format(used) + " MB");
			mFreeMemText.setText(MEMFORMAT.format(free) + " MB");
		}

		/**
		 * Each pass of the thread reads memory figures, stores them in the ring buffer and builds
		 * a fresh Graph2D from the whole buffer. Swing updates are then handed to the event
		 * thread.
		 */
		private void monitor() {
			// start a separate thread for updating memory samples, creating
			// a plot and displaying the samples graphically in the panel
			mMonitor = new Thread() {
				public void run() {
					Runtime rt = Runtime.getRuntime();

					// Stops when close() clears the flag or when a newer thread has replaced this
					// one.
					while (dialog.mKeepRunning && mMonitor == this) {
						// Holds NUM_SAMPLES points at x 0 to NUM_SAMPLES-1, bracketed by one point
						// at y 0 at each end of that range for the filled plots.
						Point2D[] totalPts = new Point2D[NUM_SAMPLES+2];
						Point2D[] usedPts = new Point2D[NUM_SAMPLES+2];
						totalPts[0] = new Point2D(0,0);
						usedPts[0] = new Point2D(0,0);
						for (int i = 0; i < NUM_SAMPLES; i++) {
							totalPts[i+1] = new Point2D(i, 0);
							usedPts[i+1] = new Point2D(i, 0);
						}
						totalPts[NUM_SAMPLES+1] = new Point2D(NUM_SAMPLES-1, 0);
						usedPts[NUM_SAMPLES+1] = new Point2D(NUM_SAMPLES-1, 0);
						PointPlot2D totalPlot = new PointPlot2D();
						totalPlot.setFill(true);
						PointPlot2D usedPlot = new PointPlot2D();
						usedPlot.setFill(true);
						// display memory info, store sample values, and update graph
						final float max = (float) (rt.maxMemory() - 64*1024*1024) / (float)(1024*1024);
						final float total = (float) rt.totalMemory() / (float)(1024*1024);
						final float free = (float) rt.freeMemory() / (float)(1024*1024);
						final float used = total-free;
						mTotals[mSampleIndex] = total;
						mUsed[mSampleIndex] = used;
						// Walks the ring from oldest to newest: with mSampleIndex 5, i=1 reads
						// slot 6 (the oldest) and i=101 reads slot 5 (the sample just stored),
						// which lands at the right edge.
						for (int i = 1; i <= NUM_SAMPLES; i++) {
							int j = Math.abs((mSampleIndex+i)%NUM_SAMPLES);
							totalPts[i].setY(mTotals[j]); // update total plot data
							usedPts[i].setY(mUsed[j]); // update used plot data
						}
						totalPlot.setData(totalPts); // update total samples plot
						usedPlot.setData(usedPts); // update used samples plot
						// A new graph is built on this thread each pass and captured as a final
						// local by the Runnable. Swing components are then changed only on the
						// event dispatch thread through invokeLater.
						final Graph2D graph = new Graph2D(); // create graph and add plot
						graph.addPlot(totalPlot);
						graph.addPlot(usedPlot);
						graph.setGrid(true);
						graph.setShowXTics(0, false);
						graph.setXRange(0, NUM_SAMPLES-1);
						SwingUtilities.invokeLater(new Runnable() {
							public synchronized void run() {
								mMaxMemText.setText(MEMFORMAT.format(max) + " MB");
								mTotalMemText.setText(MEMFORMAT.format(total) + " MB");
								mUsedMemText.setText(MEMFORMAT.format(used) + " MB");
								mFreeMemText.setText(MEMFORMAT.format(free) + " MB");
								mGraph.plot(graph);
							}
						});
						// Advances after storing and wraps from 100 back to 0, overwriting the
						// oldest sample next time.
						mSampleIndex = (mSampleIndex+1)%NUM_SAMPLES;
						// An interrupt is swallowed; the loop re-checks its condition after the
						// sleep.
						try { sleep(SAMPLE_PERIOD); } catch (InterruptedException ie) {}
					}
				}
			};
			mMonitor.start();
		}
	}

	/**
	 * Table model over a Properties object. Keys are collected and sorted once, in the
	 * constructor, while values are looked up on every getValueAt call. Keys added later never
	 * show, and a key removed later shows a null value.
	 */
	static class PropModel extends AbstractTableModel {
		String[] mData = null;
		Properties mProperties = null;
		private final AboutDialog dialog;

		PropModel(AboutDialog dialog, Properties p) {
		    this.dialog = dialog;
			mProperties = p;
			// The TreeSet sorts keys in natural string order and drops duplicates; propertyNames
			// also includes keys from the defaults.
			TreeSet set = new TreeSet();
			for (Enumeration e = mProperties.propertyNames(); e.hasMoreElements(); ) {
				set.add(e.nextElement());
			}
			mData = (String[]) set.toArray(new String[set.size()]);
		}

		public int getRowCount() {
			return (mData == null) ? 0 : mData.length;
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/**
		 * Column 0 is the key and column 1 its current value; any other index yields null.
		 */
		public Object getValueAt(int row, int column) {
			if (column == 0) return mData[row];
			if (column == 1) return mProperties.getProperty(mData[row]);
			return null;
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public Class getColumnClass(int column) {
			return COLUMN_TYPES[column];
		}


	}

	/**
	 * One decimal place, for example 155.96 is shown as "156.0".
	 */
	static final NumberFormat MEMFORMAT = new DecimalFormat("0.0");
	final static String[] COLUMN_NAMES = {"Property", "Value"};
	/**
	 * Both columns are String. The class is loaded on first use and cached in stringClass, and the
	 * second entry reuses the cached value.
	 */
	final static Class[] COLUMN_TYPES =
			new Class[] {AboutDialog.stringClass != null ? AboutDialog.stringClass : (AboutDialog.stringClass = loadClass("java.lang.String")),
			AboutDialog.stringClass != null ? AboutDialog.stringClass : (AboutDialog.stringClass = loadClass("java.lang.String"))};
	/**
	 * Has no initializer, so the value stored while COLUMN_TYPES initialises is not reset when
	 * this declaration is reached.
	 */
	static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, which lets the call sit inside a
	 * static field initializer.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Shows the JVM's system properties as a two-column table inside a scroll pane.
	 */
	static class SystemPropertiesPanel extends AboutPanel {
		private final AboutDialog dialog;

		SystemPropertiesPanel(AboutDialog dialog) {
            this.dialog = dialog;
			setLayout(new BorderLayout());
			JTable table = new JTable();
			PropModel model = new PropModel(dialog, System.getProperties());
			table.setModel(model);
			add(new JScrollPane(table), BorderLayout.CENTER);
		}
	}

	/**
	 * Table of PropertyFactory's public set; added to the dialog only when Debug is on.
	 */
	static class PublicPropertiesPanel extends AboutPanel {
		private final AboutDialog dialog;

		PublicPropertiesPanel(AboutDialog dialog) {
		    this.dialog = dialog;
			setLayout(new BorderLayout());
			JTable table = new JTable();
			PropModel model = new PropModel(dialog, PropertyFactory.getPublic());
			table.setModel(model);
			add(new JScrollPane(table), BorderLayout.CENTER);
		}
	}

	/**
	 * Table of PropertyFactory's protected set, the same source the product and licence text read;
	 * added only when Debug is on.
	 */
	static class ProtectedPropertiesPanel extends AboutPanel {
		private final AboutDialog dialog;

		ProtectedPropertiesPanel(AboutDialog dialog) {
            this.dialog = dialog;
			setLayout(new BorderLayout());
			JTable table = new JTable();
			PropModel model = new PropModel(dialog, PropertyFactory.getProtected());
			table.setModel(model);
			add(new JScrollPane(table), BorderLayout.CENTER);
		}
	}

}
