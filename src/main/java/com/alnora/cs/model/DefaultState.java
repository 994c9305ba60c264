/*
 * Holds a model state code, a progress value and a ModelLock whose write lock backs aquireLock and
 * releaseLock. setState accepts only codes that index stateNames and resets progress to 0, so the
 * initial progress of 100 is replaced during construction.
 */
package com.alnora.cs.model;

import java.io.Serializable;

class DefaultState implements State, Serializable {

  private int state = 0;
  private int progress = 100;
  private ModelLock lock;

  DefaultState (int s)
  {
    lock = new ModelLockLocal ();
    setState (s);
  }


  //
  // Valid state check
  //
  private static final String[] stateNames = {
    "Error",
    "Invalid",
    "Valid Taxonomy",
    "Trained",
    "Evaluated",
    "Loading",
    "Training",
    "Evaluating",
    "Altering Category",
    "Altering Rating",
    "Calibrating",
    "Calibrated",
  };

  /**
   * A code's position in stateNames gives its name, e.g. 3 is "Trained"; valid codes run from 0 to
   * 11, and any other code throws rather than returning false.
   */
  private boolean validateState (int state)
  {
    // Rejects negative codes and codes with no name.
    if (state < 0 || state >= stateNames.length) {
      throw new IllegalArgumentException ("Bad state: " + state);
    }
    return true;
  }


  //////////////////////////////////////////////////////////////////////
  //
  // Methods
  //
  //////////////////////////////////////////////////////////////////////

  void setState (int s)
  {
    validateState (s);
    state = s;
    setProgress (0);
  }
  public int getState ()
  {
    return state;
  }


  public static String getStateString (int i)
  {
    // An out-of-range code yields an empty string instead of an exception.
    if (i >= 0 && i < stateNames.length) {
      return stateNames[i];
    }
    return "";
  }


  void setProgress (int p)
  {
    progress = p;
  }
  public int getProgress ()
  {
    return progress;
  }


  //
  // OBJECT METHODS
  //
  public String toString ()
  {
    return (getStateString (getState ()) + " " + getProgress ());
  }


  public void aquireLock ()
  {
    lock.aquireWriteLock ();
  }

  public void releaseLock ()
  {
    lock.releaseWriteLock ();
  }
}
