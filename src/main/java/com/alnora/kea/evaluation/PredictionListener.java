package com.alnora.kea.evaluation;

/**
 * PredictionListeners are objects which encapsulate
 * a particular behavior that is of interest after a
 * document has been classified.  This interface allows
 * ChiefStatisticians to be rather independent of the
 * set of Statisticians that they manage.
 *
 */
public interface PredictionListener {
    
    /**
     * Called once per classified document; reset discards what accept gathered.
     */
    public void accept(Prediction predict);
    
    public void reset();
    
} // end PredictionListener
