package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;

/**
 * Statistician for generating "binary" counts matrices. I.e. calculates the
 * number of documents that are predicted as true, given that they are either
 * true, false or unknown. The threshold (default 0.5) is set such that only
 * documents with strength equal or greater than the threshold will be predicted
 * as true.
 *
 */
public class TwoClassCountsMatrix extends Matrix
    implements Statistician, PredictionListener {
  /*--------------------Constants---------------------*/
	public final static int POS_INDEX = 0;
	public final static int NEG_INDEX = 1;
	public final static int UNKNOWN_INDEX = 2;
    
    
  /*--------------------Members---------------------*/
  
  
  /** The statistician*/
  private TwoClassChiefStatistician statistician;

  /** The threshold*/
  private float threshold = 0.5f;
  
  
   /**
    * Constructor taking a mandatory TwoClassChiefStatistician.
    * This statistician will register itself with the given statistician.
    *
    * @param statistician The statistician which will manage this statistician.
    */
    public TwoClassCountsMatrix(TwoClassChiefStatistician statistician) {
      // check arguments
      if (statistician == null)
        throw new NullPointerException("The StatisticianManager cannot be null.");
      // Labels match the rows of values: actual yes, no, unknown. The columns are predicted yes
      // and no.
      super.labels = new String[] {"yes","no","unknown"};
      
      // register with the manager
      statistician.register(this);
      this.statistician = statistician;
    }
    
   
/*--------------------PredictionListener interface methods (accept/reset)---------------------*/
    /**
     * Accepts a prediction.
     * @param prediction The prediction to accept.
     */
    public void accept(Prediction prediction) {
       // Allocated lazily on the first prediction and dropped by reset, so getValue is null until
       // something is accepted.
       if (values == null) {
           values = new float[3][2];
       }
       
       // check whether the document was actually predicted (i.e. has an actual value not null)
       CategoryStrengths actual = prediction.getActual();

       // A null actual goes to the unknown row. Otherwise the category returned by aCategory
       // decides: Pos goes to the yes row, and anything else goes to the no row.
       int actualIndex = (actual == null ? UNKNOWN_INDEX : 
	   					(CategoryFactory.aCategory(actual).equals(TwoClassChiefStatistician.POS_CATEGORY) ? POS_INDEX : NEG_INDEX));
       	   
       
       // The threshold is inclusive: with 0.5, a Pos strength of exactly 0.5 counts as predicted
       // yes.
       int predictedIndex = (prediction.getPredicted().getStrength(
    		   TwoClassChiefStatistician.POS_CATEGORY) >=  threshold) ? POS_INDEX : NEG_INDEX;
       // add a count to the current count for predicted versus real
       values[actualIndex][predictedIndex]++;
    }

    /**
     * Resets this Statistician.
     */
    public void reset() {
        // Representing counters
        values = null;
    }

    /** Returns the name of this Statistician. */
    public String getName() {
        return "Two Class Counts Matrix";
    }

    /** Returns a description of this Statistician. */
    public String getDescription() {
        return "Shows the counts of actual versus predicted for a category.";
    }

    /**
     * Returns the counts matrix.
     * @return The counts matrix if one exists.
     */
    public Object getValue() {
        return values;
    }

    /**
     * Returns the Category currently being predicted/counted.
     * This method delegates to the Statistician.
     */
    public Category getCategory() {
        return statistician.getCategory();
    }
    

    /**
     * Sets the threshold (of the predicted value) for a prediction as true.
     */
    public void setThreshold(float threshold) {
        // The threshold is fixed while counts exist, so one matrix never mixes counts made at
        // different thresholds.
        if (values != null) {
            throw new IllegalStateException("Cannot set a new category until "
                                            + "after a reset().");
        }

        this.threshold = threshold;
    }

    /**
     * Gets the threshold (of the predicted value) that the category must
     * reach to be predicted as true.
     */
    public float getThreshold() {
        return threshold;
    }

    /**
     * Sets the counts.
     */
    public void setCounts(float[][] counts) {
        if (counts == null) {
            throw new NullPointerException("New counts matrix is null.");
        }

        // Only a 2x2 matrix is taken; any other shape leaves values unchanged without error. The
        // given rows are shared, not copied, so later changes by the caller show here. The unknown
        // row starts at zero.
        if (counts.length == 2 && counts[0].length == 2 &&
            counts[1].length == 2) {
            // share the given rows and add an empty row for unknown actual values
            float[][] extended = new float[3][];
            extended[POS_INDEX] = counts[POS_INDEX];
            extended[NEG_INDEX] = counts[NEG_INDEX];
            extended[UNKNOWN_INDEX] = new float[2];
            values = extended;
        }
    }

    /**
     * Sets the counts of true positives, false positives,
     * true negatives and false negatives.
     */
    public void setCounts(float truePositives,
                          float trueNegatives,
                          float falsePositives,
                          float falseNegatives) {
        // When no matrix exists yet, this and the single-cell setters do nothing.
        if (values != null) {
            // assign values
            values[POS_INDEX][POS_INDEX] = truePositives;
            values[NEG_INDEX][NEG_INDEX] = trueNegatives;
            // The cell is [actual][predicted]: a false positive is actual no, predicted yes, and a
            // false negative is actual yes, predicted no.
            values[NEG_INDEX][POS_INDEX] = falsePositives;
            values[POS_INDEX][NEG_INDEX] = falseNegatives;
        }
    }

    /**
     * Sets the count of the true positive values in the matrix.
     */
    public void setTruePositives(float truePositives) {
        if (values != null) {
            values[POS_INDEX][POS_INDEX] = truePositives;
        }
    }
    
    /**
     * Sets the count of the true negative values in the matrix.
     */
    public void setTrueNegatives(float trueNegatives) {
        if (values != null) {
            values[NEG_INDEX][NEG_INDEX] = trueNegatives;
        }
    }
    
    /**
     * Sets the count of the false positive values in the matrix.
     */
    public void setFalsePositives(float falsePositives) {
        if (values != null) {
            values[NEG_INDEX][POS_INDEX] = falsePositives;
        }
    }
    
    /**
     * Sets the count of the false negative values in the matrix.
     */
    public void setFalseNegatives(float falseNegatives) {
        if (values != null) {
            values[POS_INDEX][NEG_INDEX] = falseNegatives;
        }
    }

    /*
     * returns the hashcode of this Statistician.
     */
    public int hashCode() {
        // Derived from the threshold only: 0.5 gives 50, so thresholds less than 0.01 apart can
        // share a hash.
        return (int) (threshold * 100.0F);
    }
    
 
}
