/*
 * Unchecked exception with an optional message; without one, the message is empty.
 */
package com.alnora.util;

public class AlnoRaException extends RuntimeException
{
  public AlnoRaException()
  {
    this("");
  }

  public AlnoRaException(String message)
  {
    super(message);
  }
}
