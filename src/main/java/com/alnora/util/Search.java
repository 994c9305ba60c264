/*
 * Declares a byte-array search: text with a length, a pattern, and reset, next and getMatch.
 */
package com.alnora.util;

public interface Search
{
  public void setText(byte[] text, int len);

  public void setPattern(byte[] pattern);

  public void reset();

  public int next();

  public byte[] getMatch();
}
