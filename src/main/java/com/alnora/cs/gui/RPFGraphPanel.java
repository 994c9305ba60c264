/*
 * Plots recall, precision and F-measure against threshold for the category chosen in GUIActions,
 * and shows the current values in a one-row table beside a recall:precision slider. plotGraph()
 * pulls every value from GUIActions into the graph, slider and table, while moving the slider
 * calls updateRP(), which pushes the new ratio back through setRPRatio(). register() attaches the
 * slider listener and builds the stats panel, and deregister() detaches the listener.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.util.GraphUtils;
import com.alnora.util.plot.Graph2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/** A panel used to display the resulting graphs of the recall, precision,
 *  and f-measure for all possible thresholds, and the values for the
 *  current threshold.  Can adjust the desired recall to precision ratio,
 *  thereby adjusting the recommendation threshold for the active category.
 */
class RPFGraphPanel
	extends AbstractGraphPanel
{
	private StatsTable mStatsTable = new StatsTable();
	private RatioSelector mSelector = new RatioSelector("R", "P");
	/**
	 * True while plotGraph() moves the slider to match GUIActions, so the resulting change events
	 * are not sent back as a new ratio.
	 */
	boolean mUpdatingSelector = false;
	private ChangeListener mListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e)
		{
			JSlider slider = (JSlider)e.getSource();
			// Values are ignored while the knob is being dragged; only the released position
			// updates the ratio.
			if (!slider.getValueIsAdjusting()) {
				if (!mUpdatingSelector) {
					updateRP();
				}
			}
		}
	};

	public String getDescription()
	{
		return "Recall/Precision/F-Measure Graph";
	}
	
	public String getName()
	{
		return "R/P/F Graph";
	}

	public void plotGraph()
	{
		CategoryEvaluationData data = mGUIActions.getEvaluationData();
		Graph2D graph = GraphUtils.makeRPFGraph(data);
		if (data != null) {
			graph.setTitle("Recall/Precision/F-Measure vs Threshold for "+
						   mGUIActions.getCategory());
		}
		
		String category = mGUIActions.getCategory();
		// The threshold line is drawn for ordinary categories only, not for the three special
		// names tested here.
		if (!"<model>".equals(category) &&
			!"{unrated}".equals(category) &&
			!"{other}".equals(category)) {
			graph.setVerticalLine(mGUIActions.getThreshold());
		}

		mPlotPanel.plot(graph);

		// The flag brackets this call so that the slider's change events do not reach updateRP()
		// and write the same ratio back.
		mUpdatingSelector = true;
		mSelector.setRatioValue(mGUIActions.getRQuantity(), mGUIActions.getPQuantity());
		mUpdatingSelector = false;

		// Each setter fires its own table refresh, so one plot redraws the table four times.
		mStatsTable.setThreshold(mGUIActions.getThreshold());
		mStatsTable.setPrecision(mGUIActions.getPrecision());
		mStatsTable.setRecall(mGUIActions.getRecall());
		mStatsTable.setFMeasure(mGUIActions.getFMeasure());

    }

	//==========================================================================
	// Implementations
	//==========================================================================

	/** Register this view with a GUIActions class.
	 */
	public void register(GUIActions guiActions)
	{
		super.register(guiActions);

		mSelector.addChangeListener(mListener);

		JPanel statsPanel = new JPanel(new BorderLayout());
		Border etchedBorder = BorderFactory.createEtchedBorder();
		statsPanel.setBackground(Color.white);
		statsPanel.setBorder(etchedBorder);
		// A zero preferred viewport stops the one-row table from asking for extra room inside the
		// stats panel.
		mStatsTable.setPreferredScrollableViewportSize(new Dimension(0, 0));
		statsPanel.add(mSelector, BorderLayout.WEST);
		statsPanel.add(new JScrollPane(mStatsTable), BorderLayout.CENTER);
		mPanel.add(statsPanel, BorderLayout.SOUTH);
	}

	public void deregister(GUIActions guiActions)
	{
		super.deregister(guiActions);
		// Only the listener is removed; the stats panel added by register() stays in mPanel.
		mSelector.removeChangeListener(mListener);
	}

	//==========================================================================
	// Updates
	//==========================================================================

	/** Invoked when the desired recall to precision ratio is changed
	 *  by the ratio selector.
	 */
	final void updateRP()
	{
		// The selector reduces the ratio by the gcd: with 24 steps and the knob at 8, left is 16
		// and right 8, so setRPRatio receives 2 and 1.
		mGUIActions.setRPRatio(mSelector.getLeftQuantity(), mSelector.getRightQuantity());
	}

	//==========================================================================
	// Inner Classes
	//==========================================================================

	/** A model for the the data in the table.
	 */
	final class StatsTableModel extends AbstractTableModel
	{
		/**
		 * The headers come from resource keys, in the same order as the column cases in
		 * getValueAt().
		 */
		private final String[] COLUMN_NAMES = {
			RES.getString("RESThreshold"), RES.getString("RESPrecision"), 
			RES.getString("RESRecall"), RES.getString("RESFMeasure") };

		/**
		 * These stay null until the first plotGraph(), and the renderer shows null as an empty
		 * cell.
		 */
		Float mThreshold;
		Float mPrecision;
		Float mRecall;
		Float mFMeasure;

		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}

		public synchronized Object getValueAt(int row, int column)
		{
			// The table has a single row, so only the column selects a value; an unknown column
			// yields a descriptive string instead.
			switch (column) {
			case 0: return mThreshold;
			case 1: return mPrecision;
			case 2: return mRecall;
			case 3: return mFMeasure;
			}
			return "no such element in the table ("+row+","+column+")";
		}

		public int getRowCount()
		{
			return 1;
		}

		public Class getColumnClass(int column)
		{
			return Float.class;
		}

		public String getColumnName(int column)
		{
			return COLUMN_NAMES[column];
		}


		synchronized void setThreshold(float threshold)
		{
			// Each setter replaces one value and tells every listening view to redraw the whole
			// table.
			mThreshold = new Float(threshold);
			fireTableDataChanged();
		}

		synchronized void setPrecision(float precision)
		{
			mPrecision = new Float(precision);
			fireTableDataChanged();
		}

		synchronized void setRecall(float recall)
		{
			mRecall = new Float(recall);
			fireTableDataChanged();
		}

		synchronized void setFMeasure(float fmeasure)
		{
			mFMeasure = new Float(fmeasure);
			fireTableDataChanged();
		}
	}

	/** The table which displays the data in its calculated form.  The actual data
	 *  is stored in the StatsTableModel.
	 */
	final class StatsTable extends JTable
	{
		StatsTableModel mStatsTableModel;
	
		StatsTable()
		{
			mStatsTableModel = new StatsTableModel();
			super.setModel(mStatsTableModel);
			// Every column reports Float, so this renderer formats all four cells.
			setDefaultRenderer(Float.class, new FloatCellRenderer());
		}

		void setThreshold(float threshold)
		{
			mStatsTableModel.setThreshold(threshold);
		}

		void setPrecision(float precision)
		{
			mStatsTableModel.setPrecision(precision);
		}

		void setRecall(float recall)
		{
			mStatsTableModel.setRecall(recall);
		}

		void setFMeasure(float fmeasure)
		{
			mStatsTableModel.setFMeasure(fmeasure);
		}

	}

	/** Used to represent formatted numbers on a cell of a table.
	 */
	final class FloatCellRenderer extends DefaultTableCellRenderer
	{
		FloatCellRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
		{
			// The superclass call sets selection and focus colours; the text it sets is then
			// replaced by the formatted value.
			super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
			String display = "";
			if (value != null) {
				try {
					// DF keeps four decimals, so 0.85 is shown as 0.8500.
					display = DF.format(value);
				} catch (Exception e) {
					// Unformattable values are shown as an empty cell.
				}
			}
			setText(display);
			return this;
		}
	}

	/**
	 * One format shared by every FloatCellRenderer of this class.
	 */
	static final DecimalFormat DF = new DecimalFormat("0.0000");
}
