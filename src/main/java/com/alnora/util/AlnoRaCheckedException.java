/*
 * Checked exception carrying a message, a cause, or both; the no-argument constructor passes an
 * empty message rather than none.
 */
package com.alnora.util;

public class AlnoRaCheckedException extends Exception 
{
  public AlnoRaCheckedException()
  {
    this("");
  }

  public AlnoRaCheckedException(String message)
  {
    super(message);
  }

  public AlnoRaCheckedException(Throwable cause)
  {
    super(cause);
  }

  public AlnoRaCheckedException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
