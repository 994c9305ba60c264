/*
 * Serializable Swing TableModel with an explicit update step and a selectable sort column. Its
 * UptodateException always carries a fixed message.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.util.KeaException;

import java.io.Serializable;

import javax.swing.table.TableModel;

public interface FeatureTableModel extends Serializable, TableModel {
	public void update();
	public void setSortIndex(int i);
	public int getSortIndex(); 

	
	public static class UptodateException extends KeaException {
		public UptodateException () {
			super("table not up to date");
		}
	}
}
