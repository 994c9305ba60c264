/*
 * Checked exception of the model layer; each constructor passes its message and cause to
 * AlnoRaCheckedException, and the no-argument form uses an empty message, not null.
 */
package com.alnora.cs.model;

import com.alnora.util.AlnoRaCheckedException;

/**
 * The checked exception thrown by the model layer.
 */
public class ModelException extends AlnoRaCheckedException {
  public ModelException ()
  {
    this ("");
  }

  public ModelException (String msg)
  {
    super (msg);
  }

  public ModelException (Throwable cause)
  {
    super (cause);
  }

  public ModelException (String message, Throwable cause)
  {
    super (message, cause);
  }
}
