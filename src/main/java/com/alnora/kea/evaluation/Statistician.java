package com.alnora.kea.evaluation;

import java.io.Serializable;

/**
 * Statisticians compute statistics on a given quality of
 * a prediction made by some classifier.
 *
 */
public interface Statistician extends Serializable {
    
    public String getName();
    public String getDescription();
    
    /**
     * Returns this Statistician's current value.
     */
    public Object getValue();
    
    /**
     * ThresholdSelector bases hashCode on its table and selected column.
     */
    public int hashCode();
    public boolean equals(Object obj);
    
} // end Statistician
