package com.alnora.cs.model;

public class DocumentException extends ModelException {
  /** Constructs a new <code>DocumentException</code> with no detail
   * message.
   */
  public DocumentException ()
  {
    // Passes an empty string, not null, as the message.
    this ("");
  }


  /** Constructs a new <code>DocumentException</code> with a detail
   * message.
   */
  public DocumentException (String msg)
  {
    super (msg);
  }


  /**
   * Wraps the cause without a message of its own.
   */
  public DocumentException (Throwable cause)
  {
    super (cause);
  }


  public DocumentException (String message, Throwable cause)
  {
    super (message, cause);
  }
}
