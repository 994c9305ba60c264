package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Debug;
import com.alnora.util.Progress;

import java.io.Serializable;

/**
 * This is a helper class in charge of updating a classifier. It can report
 * the progress of the update.
 *
 */
class Updater implements Progress, Serializable {
  /** The classifier. */
  private volatile Classifier classifier;

  /**
   * Updates the given classifier. Extraction errors are traced and ignored.
   *
   * @param theClassifier
   *            the classifier to update
   */
  public void update(Classifier theClassifier) {
    // The field is set only while an update runs, so getProgress can report the classifier's
    // progress from another thread.
    this.classifier = theClassifier;
    try {
      classifier.update();
    } catch (Extractor.Exception exception) {
      Debug.trace(exception);
      // Extraction errors are traced and swallowed. Any other exception reaches the caller.
      return;
    } finally {
      // Cleared on every exit, including failure, so getProgress returns 100 once the update has
      // ended.
      this.classifier = null;
    }

  }

  /* (non-Javadoc)
   * @see com.alnora.util.Progress#getProgress()
   */
  /**
   * Gets the progress of the running update.
   *
   * @return the progress of the classifier being updated, otherwise 100.
   */
  public float getProgress() {
    // A local copy keeps the null check and the call on the same object, even if the field is
    // cleared between them.
    Progress current = classifier;
    if (current != null) {
      return current.getProgress();
    }
    return 100.0f;
  }
}
