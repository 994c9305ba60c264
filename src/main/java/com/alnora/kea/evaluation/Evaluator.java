package com.alnora.kea.evaluation;

import com.alnora.kea.classifier.Classifier;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Progress;

import java.io.Serializable;

/**
 * This is something that performs an evaluation on a test set using a
 * given Classifier, and given a ChiefStatistician, which <code>Evaluator</code>'s
 are responsble for notifying during the course of an evaluation.  It contains
 the Statisticians that do the collecting.
 */
public interface Evaluator extends Progress, Serializable {

  /**
   * Sets the ChiefStatistician to be used in the evaluation.  The
   * Statisticians will be polled after <code>evaluate()</code> has
   * been called, to get the result of the evaluation.
   * @param chiefStatistician the ChiefStatistician that will be notified during the
   * evaluation.
   * @see #evaluate
   */
  public void setChiefStatistician(final ChiefStatistician chiefStatistician);

  /**
   * Returns the chief set for the evaluation. Results are read from the statisticians registered
   * with it.
   */
  public ChiefStatistician getChiefStatistician();

	public Classifier getClassifier();

	public void setClassifier(Classifier classifier);

	/**
	 * Runs the test on the given ratings, which are assumed to be the testing
	 * portion of the corpus.
	 * @param ratings the ratings that represent the testing portion.
	 * @throws Extractor.Exception if the evaluation fails
	 */
	public void evaluate(final Ratings ratings) throws Extractor.Exception;

	/** Returns timing statistics for the last evaluation */
	public TimingStats getTimingStats();

}
