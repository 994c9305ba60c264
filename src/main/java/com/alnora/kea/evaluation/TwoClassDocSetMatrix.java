package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;

import java.util.ArrayList;

/**
 * Statistician for collecting the sets of document for "binary" counts matrices.
 * I.e. calculates the number of documents that are predicted as true, given that
 * they are either true, false or unknown.
 * The threshold (default 0.5) is set such that only documents with strength
 * equal or greater than the threshold will be predicted as true.
 *
 */
public class TwoClassDocSetMatrix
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
   * Sets are organized in a two dimensional matrix
   * 		P	N
   * 		--------------
   * 	P	|(0)	(1)
   * 	N	|(2)	(3)
   * 	U	|(4)	(5)
   *
   *	documents[actual][predicted]
   *			|--> predicted: 0->true; 1-> false
   *		|---> actual  : 0->true; 1-> false 2->unknown
   */
  private ArrayList[][] documents;

  /**
   * Constructor taking a mandatory TwoClassChiefStatistician.
   * This statistician will register itself with the given statistician.
   *
   * @param statistician The statistician which will manage this statistician.
   */
  public TwoClassDocSetMatrix(TwoClassChiefStatistician statistician) {
      // check arguments
      if (statistician == null)
          throw new NullPointerException("The StatisticianManager cannot be null.");

      // register with the manager
      statistician.register(this);
      this.statistician = statistician;
  }

/*--------------------PredictionListener interface methods (accept/reset)---------------------*/
  /**
   * Accepts a prediction.
   * @param prediction The prediction to accept.
   */
  public void accept (Prediction prediction) {

	  // All six lists are created together on the first prediction, so add below never meets a
	  // null cell.
	  if (documents == null) {
		  documents = new ArrayList[3][2];
		   for(int row = 0; row < 3; row++)
			   for(int col = 0; col < 2; col++) {
			   documents[row][col] = new ArrayList();
		   }
	   }

	   // check whether the document was actually predicted (i.e. has an actual value not null)
	   CategoryStrengths actual = prediction.getActual();

	   // Classified the same way as TwoClassCountsMatrix. A null actual goes to the unknown row,
	   // Pos goes to row 0, and any other category goes to row 1.
	   int actualIndex = (actual == null ? UNKNOWN_INDEX :
						(CategoryFactory.aCategory(actual).equals(TwoClassChiefStatistician.POS_CATEGORY) ? POS_INDEX : NEG_INDEX));


	   // The threshold is inclusive: a Pos strength equal to it counts as predicted positive.
	   int predictedIndex = (prediction.getPredicted().getStrength(
			   TwoClassChiefStatistician.POS_CATEGORY) >=  threshold) ? POS_INDEX : NEG_INDEX;
	   // put the document into that position
	   documents[actualIndex][predictedIndex].add(prediction.getDocument());
  }

  /**
   * Resets this Statistician.
   */
  public void reset() {
      // Representing counters
      documents = null;
  }

  /** Returns the name of this Statistician. */
  public String getName() {
      return "Two Class Document Set Matrix";
  }

  /** Returns a description of this Statistician. */
  public String getDescription() {
      return "Shows the counts of actual versus predicted for a category.";
  }

  /**
   * Returns the set of documents retrieved so-far.
   */
  public Object getValue() {
      // The internal array is returned, so the caller sees documents added later.
      return documents;
  }

  public String toString() {
	  StringBuffer res = new StringBuffer(getName()+": ");
	  // Fixed text; the document sets are only available through getValue.
	  res.append("Nothing relevant to return.");
	  return res.toString();
  }


  /**
   * The Category to be predicted versus actual.
   * This method delegates to the Statistician.
   */
  public Category getCategory() {
      return statistician.getCategory();
  }

  /**
   * Sets the threshold (of the predicted value) for a prediction as true.
   */
  public void setThreshold(float threshold) {
      // The threshold is fixed while documents are held, so the sets never mix thresholds.
      if (documents != null) {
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


}
