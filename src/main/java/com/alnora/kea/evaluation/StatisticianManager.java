package com.alnora.kea.evaluation;

import java.util.Collection;

/**
 * The StatisticianManager interface describes entities which
 * manage a set of Statisticians.
 *
 */
public interface StatisticianManager {
    
    /**
     * Callers keep the returned instance; ThresholdSelector casts it back to ThresholdTable.
     */
    public Statistician register(Statistician statistician);
    public Statistician getStatistician(String name);
    public Collection getStatisticians();
    
} // end StatisticianManager
