package com.alnora.kea.evaluation;

/**
 * Timing statistics about a classification run
 */
public class TimingStats {

    /**
     * Total elapsed time in seconds
     */
    public float total;
    
    /**
     * Time spent constructing the model in seconds
     */
    public float build;

    /**
     * Total time spent making predictions in seconds
     */
    public float predict;

    /**
     * Number of predictions made
     */
    public int numPredictions;

    /**
     * Number of predictions made per second
     */
    public float predictionsPerS;

    public String toString()
    {
        // Produces one line, e.g. "Total:2.0s Build:0.5s Predict:1.5s Count:300p Rate:200.0p/s".
        // The rate is printed as stored and is not recomputed from count and time.
        StringBuffer buf = new StringBuffer();
        buf.append("Total:").append(total).append("s");
        buf.append(" Build:").append(build).append("s");
        buf.append(" Predict:").append(predict).append("s");
        buf.append(" Count:").append(numPredictions).append("p");
        buf.append(" Rate:").append(predictionsPerS).append("p/s");
        return buf.toString();
    }
}
