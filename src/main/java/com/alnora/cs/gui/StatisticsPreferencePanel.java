/*
 * Preference page that lists the nine statistics columns, each with a visibility checkbox, plus
 * one strength-bar checkbox. load builds the widgets on its first call and then loads the stored
 * values into them. save writes them back and hands the checked column indices to the panel's
 * column hider. The panel's register runs load and then save, so the stored choice replaces the
 * all-columns default at start-up.
 */
package com.alnora.cs.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Preference panel for the statistics panel.
 */
class StatisticsPreferencePanel extends PreferencePanel
{
	private BooleanPropertiesTable mTable;
	private CheckboxPropertiesPanel mChecks;
	
	private final StatisticsPanel panel;
	
	StatisticsPreferencePanel(StatisticsPanel thePanel)
	{
		panel = thePanel;
		mTable = null;
		mChecks = null;
		setName("Statistics");
	}
	
	public void load()
	{
		// Widgets are built only once; later calls just reload their values.
		if (mTable == null) {
			GridBagLayout gblayout = new GridBagLayout();
			setLayout(gblayout);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(3,3,3,3);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 2.0;
			gbc.fill = GridBagConstraints.BOTH;
			Container panel2 = new JPanel(new BorderLayout());
			// Rows are added in COLUMN_NAMES order, so row i stands for model column i. Each key
			// is PROP_STAT followed by that column's localized name.
			mTable = new BooleanPropertiesTable(new String[]{"Column", "Visible"});
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[0], StatisticsPanel.COLUMN_NAMES[0]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[1], StatisticsPanel.COLUMN_NAMES[1]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[2], StatisticsPanel.COLUMN_NAMES[2]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[3], StatisticsPanel.COLUMN_NAMES[3]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[4], StatisticsPanel.COLUMN_NAMES[4]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[5], StatisticsPanel.COLUMN_NAMES[5]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[6], StatisticsPanel.COLUMN_NAMES[6]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[7], StatisticsPanel.COLUMN_NAMES[7]);
			mTable.addProperty(StatisticsPanel.PROP_STAT+StatisticsPanel.COLUMN_NAMES[8], StatisticsPanel.COLUMN_NAMES[8]);
			panel2.add(new JLabel("Select the columns to view in the summary statistics table."), BorderLayout.NORTH);
			JScrollPane sp = new JScrollPane(mTable);
			panel2.add(sp, BorderLayout.CENTER);
			gblayout.setConstraints(panel2, gbc);
			add(panel2);
			
			Container panel3 = new JPanel(new BorderLayout());
			mChecks = new CheckboxPropertiesPanel();
			mChecks.addProperty(StatisticsPanel.PROP_STRENGTH_BARS, "Show strength values as bars");
			panel3.add(mChecks, BorderLayout.CENTER);
			
			// The checkbox area gets half the spare height of the column table (weight 1 against
			// 2).
			gbc.weighty = 1.0;
			gbc.gridy += 1;
			gblayout.setConstraints(panel3, gbc);
			add(panel3);
		}
		
		mTable.load();
		mChecks.load();
	}
	
	public boolean save()
	{
		// The properties are stored first; the visibility flags are then read back from the table.
		mTable.save();
		mChecks.save();
		
		ArrayList selected = new ArrayList();
		// Checked rows become model column indices in ascending order; unchecking Threshold and
		// Recall gives {0, 1, 3, 5, 6, 7, 8}.
		for (int i = 0; i < mTable.getRowCount(); i++) {
			Boolean value = (Boolean)mTable.getValueAt(i, 1);
			if (value.booleanValue()) {
				selected.add(new Integer(i));
			}
		}
		int[] ints = new int[selected.size()];
		for (int i = 0; i < selected.size(); i++) {
			ints[i] = ((Integer)selected.get(i)).intValue();
		}
		// setColumns fires a table structure change, so it is skipped when the selection is
		// unchanged.
		if (!colsSame(ints, panel.mTableColumnHider.getColumns())) {
			panel.mTableColumnHider.setColumns(ints);
		}
		return true;
	}
	
	boolean colsSame(int[] theArray1, int[] theArray2)
	{
		// Two nulls count as equal; one null never equals an array.
		if (theArray1 == null || theArray2 == null) {
			return (theArray1 == theArray2);
		}
		if (theArray1.length != theArray2.length) {
			return false;
		}
		for (int i = 0; i < theArray1.length; i++) {
			if (theArray1[i] != theArray2[i]) {
				return false;
			}
		}
		return true;
	}
}
