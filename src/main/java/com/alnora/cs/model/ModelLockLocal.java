/*
 * A ModelLock whose string form puts "Model " before the inherited text.
 */
package com.alnora.cs.model;

class ModelLockLocal extends ModelLock {
  public String toString ()
  {
    return "Model "+super.toString ();
  }
}
