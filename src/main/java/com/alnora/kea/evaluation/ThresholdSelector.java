/*
 * Base for statisticians that pick one row of a per-category ThresholdTable. The constructor
 * registers a new table and then itself with the manager. Subclasses pick a column through
 * selectStatistician and return a row index from getValue, and toString prints every value in that
 * row.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;

public abstract class ThresholdSelector implements Statistician {
    
    protected ThresholdTable thresholdTable;
    protected int statisticianIndex;
    
    public ThresholdSelector(StatisticianManager manager, Category category) {
        if (manager == null || category == null) throw new NullPointerException();
        // Create thresholdTable, and register with manager.
        // Remember for later use.
        this.thresholdTable = (ThresholdTable)manager.register(new ThresholdTable(manager,category));
        manager.register(this);
    }
    
    public ThresholdTable getThresholdTable() { return thresholdTable; }
    
    public void selectStatistician(Class cls) {
        // Until this runs, the column index is 0.
        this.statisticianIndex = thresholdTable.getIndex(cls);
    }
    
    public abstract String getName();
    
    public abstract String getDescription();
    
    public abstract Object getValue();
    
    public String toString() {
        // Relies on getValue returning an Integer row index, or null when the table is empty.
        Integer indx = (Integer)getValue();
        if (indx == null) return getName()+": No predictions received";
        float[][] table = (float[][])thresholdTable.getValue();
        float[] row = table[indx.intValue()];
        StringBuffer sb = new StringBuffer(getName()+":");
        for (int i = 0; i < row.length; i++) {
            sb.append(' ').append(row[i]);
        }
        return sb.toString();
    }
    
    public int hashCode() {
        // Combines the column index with the table's hash.
        return (thresholdTable == null) ? this.statisticianIndex : (this.statisticianIndex + thresholdTable.hashCode());
    }
}
