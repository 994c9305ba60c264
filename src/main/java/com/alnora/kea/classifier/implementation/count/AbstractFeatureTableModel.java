package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.util.integrity.IntegrityException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A table of the features of a counts classifier, one row per feature entry. Column 0 is the
 * feature itself; subclasses compute the other columns from the entry's Count.
 */
abstract class AbstractFeatureTableModel
								extends AbstractTableModel
								implements FeatureTableModel {

	/**
	 * The feature entries of the classifier when the table was made. Rows follow the classifier's
	 * counts, so a compacted classifier shows no rows.
	 */
	protected transient List rows;

	/** The column the rows are sorted on by update. */
	protected int sortIndex = 1;

	AbstractFeatureTableModel(AbstractCountsClassifier classifier) {
		rows = new ArrayList(classifier.counts.entrySet());
	}

	/**
	 * Column 0 is the entry's key, every other column is computed from the entry.
	 */
	protected Object cellValue(Map.Entry mapEntry, int columnIndex) {
		if (columnIndex == 0) return mapEntry.getKey();
		return computeCell(mapEntry, columnIndex);
	}

	protected abstract Object computeCell(Map.Entry mapEntry, int columnIndex);

	/**
	 * Sorts the rows and tells the listeners that all cells may have changed.
	 */
	protected void sortRows(Comparator comparator) {
		Collections.sort(rows, comparator);
		fireTableDataChanged();
	}

	/**
	 * Sorts the rows in descending order of the cell in column sortIndex.
	 */
	public void update() {
		sortRows(new Comparator() {
			public int compare(Object a0, Object b0) {
				final Comparable aCV = (Comparable) cellValue((Map.Entry) a0, sortIndex);
				final Comparable bCV = (Comparable) cellValue((Map.Entry) b0, sortIndex);
				return bCV.compareTo(aCV);
			}
		});
	}

	public void setSortIndex(int i) {
		sortIndex = i;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return cellValue((Map.Entry) rows.get(rowIndex), columnIndex);
	}

	public void integrity() {
		if (rows == null) throw new IntegrityException();
		if (sortIndex < 0 || sortIndex >= getColumnCount())
			throw new IntegrityException("sort index out of range:" + sortIndex);
	}
}
