package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.evaluation.ChiefStatistician;
import com.alnora.kea.evaluation.Evaluator;
import com.alnora.kea.evaluation.TimingStats;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Trains a classifier by incrementing it with each of the given ratings, and
 * reports its progress.
 *
 */
class Trainer implements Evaluator {

  /** Classifier to be used. */
  private Classifier classifier;

  /** The progress toward completion of the train. */
  private volatile float progress;

  /*
   * (non-Javadoc)
   *
   * @see com.alnora.kea.evaluation.Evaluator#evaluate(com.alnora.textcore.rating .Ratings)
   */
  /**
   * Increments the <code>Classifier</code> with each of the given
   * <code>Rating</code>s.
   *
   * @param ratings
   *            a ratings collection to use.
   * @throws Extractor.Exception
   *             if some ratings could not be used; they are removed from the
   *             given ratings.
   * @throws Rating.Exception
   *             if it is thrown by the classifier.
   */
  @Override
  public void evaluate(Ratings ratings) throws Extractor.Exception {
    if (ratings == null) {
      throw new NullPointerException("null ratings given to evaluate.");
    }
    // Checked before progress is reset, so misuse leaves the previous progress value in place.
    if (getClassifier() == null) {
      throw new IllegalStateException("No classifier has been set.");
    }
    setProgress(0.0f);
    // An empty collection completes at 100 without touching the classifier.
    if (ratings.size() == 0) {
      setProgress(100.0f);
      return;
    }
    final int count = ratings.size();
    setProgress(0.0f);
    final StringBuffer exceptionMessage = new StringBuffer();
    int exceptionCount = 0;
    int doneSoFar = 0;
    final List badRatings = new ArrayList();
    // Interruption is checked before each rating and the flag is not cleared. Training stops after
    // the current increment.
    for (Iterator itr = ratings.iterator(); itr.hasNext() && !Thread.currentThread().isInterrupted();) {
      final Rating userRating = (Rating) itr.next();
      try {
        classifier.increment(userRating);
      } catch (Extractor.Exception exception) {
        // Failed ratings are collected and removed from the collection only after the loop.
        badRatings.add(userRating);
        exceptionCount++;
        // Keeps messages for the first four failures only. For example, 7 failures give 4 messages
        // and a reported count of 7.
        if (exceptionCount < 5) {
          exceptionMessage.append(exception.getMessage()).append('\n');
        }
      } catch (Rating.Exception exception) {
        // A negative value marks failure: failing at 40% leaves -40. Ratings that failed earlier
        // are not removed on this path.
        setProgress(-getProgress());
        throw exception;
      }
      // Failed ratings count toward progress too. For example, the 3rd of 8 ratings gives 37.5.
      setProgress(100.0f * (++doneSoFar) / count);
    }
    // Remove all the bad ratings.
    for (Iterator itr = badRatings.iterator(); itr.hasNext();) {
      ratings.remove((Rating) itr.next());
    }
    // An interrupted run returns without reporting bad ratings, which have already been removed.
    // Progress stays below 100.
    if (Thread.currentThread().isInterrupted()) {
      return;
    }
    if (exceptionMessage.length() != 0) {
      // From five failures on, the message also reports the total count. Fewer failures throw just
      // the collected messages.
      if (exceptionCount >= 5) {
        throw new Extractor.Exception("There were " + exceptionCount
            + " documents that were not used in building: \n" + exceptionMessage.toString()
            + "\n. They have been removed from the model.");
      } else {
        throw new Extractor.Exception(exceptionMessage.toString());
      }
    }
    // Reached only when every rating was used and no interruption occurred.
    setProgress(100.0f);
  }

  /**
   * Sets the progress.
   *
   * @param progress
   *            the new progress
   */
  protected void setProgress(float progress) {
    this.progress = progress;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.alnora.util.Progress#getProgress()
   */
  /**
   * Gets the progress.
   *
   * @return Returns the progress.
   */
  @Override
  public float getProgress() {
    return progress;
  }

  /* (non-Javadoc)
   * @see com.alnora.kea.evaluation.Evaluator#getTimingStats()
   */
  /**
   * Timing stats are not captured by this evaluator.
   *
   * @return always null.
   */
  @Override
  public TimingStats getTimingStats() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.alnora.kea.evaluation.Evaluator#getChiefStatistician()
   */
  @Override
  public ChiefStatistician getChiefStatistician() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.alnora.kea.evaluation.Evaluator#setChiefStatistician(com.alnora.kea.evaluation.ChiefStatistician)
   */
  @Override
  public void setChiefStatistician(ChiefStatistician chief) {}

  /* (non-Javadoc)
   * @see com.alnora.kea.evaluation.Evaluator#getClassifier()
   */
  /**
   * Gets the classifier.
   *
   * @return Returns the classifier.
   */
  @Override
  public Classifier getClassifier() {
    return classifier;
  }

  /* (non-Javadoc)
   * @see com.alnora.kea.evaluation.Evaluator#setClassifier(com.alnora.kea.classifier.Classifier)
   */
  /**
   * Sets the classifier.
   *
   * @param classifier
   *            The classifier to set.
   */
  @Override
  public void setClassifier(Classifier classifier) {
    this.classifier = classifier;
  }
}
