/*
 * Classifier with a settable feature limit, pruning on demand and a text report of the pruning.
 */
package com.alnora.kea.classifier;

public interface Pruneable extends Classifier
{
  public long getFeatureLimit ();
  public void setFeatureLimit (final int limit);

  public String pruneReport();
  public void forcePruning ();
  public boolean pruned();
}
