/*
 * Filters another tokenizer's stream against a set of kill tokens. In kill mode, tokens in the set
 * are dropped; with kill mode off, only those tokens are kept. It reads one token ahead: setText
 * and each nextToken call findNextToken, which pulls from the delegate until a token passes and
 * leaves it in tokenBuffer, so hasMoreTokens just reports that pending flag. For case-insensitive
 * matching, both the set entries and the comparison buffer are CaseInsensitiveMutableString.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.CaseInsensitiveMutableString;
import com.alnora.util.MutableString;

import java.util.HashSet;
import java.util.NoSuchElementException;

class KillerTokenizer extends AbstractMetaTokenizer {

  private boolean killMode = true;
  private boolean caseSensitive = true;
  private HashSet killTokens = new HashSet();

  private MutableString tokenBuffer = new MutableString();
  private boolean hasPending = false;
  private MutableString compareBuffer;
  private int cachedHash = -1;

  public KillerTokenizer() {
    this.name = "Killer";
    this.compareBuffer = new MutableString();
  }

  public KillerTokenizer(Tokenizer delegate) {
    super(delegate);
    this.name = "Killer";
    this.compareBuffer = new MutableString();
  }

  public void setKillTokens(String[] kill) {
    if(kill != null) {
      killTokens = new HashSet();
      for(int i=0; i<kill.length; i++) {
        killTokens.add(caseSensitive ? new MutableString(kill[i]) :
                       new CaseInsensitiveMutableString(kill[i]));
      }
    }
  }

  public void setKillTokens(MutableString[] kill) {
    if(kill != null) {
      killTokens = new HashSet();
      for(int i=0; i<kill.length; i++) {
        killTokens.add(caseSensitive ? new MutableString(kill[i]) :
                       new CaseInsensitiveMutableString(kill[i]));
      }
    }
  }

  public void setText(String text) {
    super.setText(text);
    this.hasPending = findNextToken();
  }

  public boolean hasMoreTokens() {
    return hasPending;
  }

  public void nextToken(MutableString token) {
    if(!hasMoreTokens()) {
      throw new NoSuchElementException("No more tokens.");
    }
    token.setContents(tokenBuffer);
    hasPending = findNextToken();
  }

  private boolean findNextToken() {
    while(this.delegate.hasMoreTokens()) {
      this.delegate.nextToken(tokenBuffer);
      compareBuffer.setContents(tokenBuffer);
      // XOR selects the mode. With killMode true, a token passes only if it is absent from the
      // set; with it false, only if it is present. For example, with kill list {numbers} and token
      // numbers, true ^ true is false, so the token is skipped.
      if(killMode ^ this.killTokens.contains(compareBuffer)) {
        return true;
      }
    }
    return false;
  }

  public void setKill(boolean kill) {
    this.killMode = kill;
  }

  /**
   * Call this before setKillTokens. Set entries take their type from caseSensitive at the moment
   * they are added, while this method swaps only the comparison buffer.
   */
  public void setCaseSensitive(boolean val) {
    if(val != this.caseSensitive) {
      this.compareBuffer = val ? new MutableString() :
        new CaseInsensitiveMutableString();
      this.caseSensitive = val;
    }
  }

  public int hashCode() {
    if(this.cachedHash == -1) {
      this.cachedHash = (killMode ? 31 : 13) +
        (caseSensitive ? 47 : 0) +
         killTokens.hashCode();
      if(this.delegate == null) {
        return cachedHash;
      }
      this.cachedHash += delegate.hashCode();
    }
    return this.cachedHash;
  }
}
