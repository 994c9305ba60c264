/*
 * Wraps another tokenizer and passes its tokens through, except that a token longer than two
 * characters starting with a lowercase l' or d' gets substring(2) applied to it.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

class FrenchTokenizer extends AbstractMetaTokenizer {

  public FrenchTokenizer() {
    this.name = "French";
  }

  public FrenchTokenizer(Tokenizer delegate) {
    super(delegate);
    this.name = "French";
  }

  public boolean hasMoreTokens() {
    return this.delegate.hasMoreTokens();
  }

  public void nextToken(MutableString token) {
    this.delegate.nextToken(token);

    // A token of two characters or fewer, such as l' alone, is returned as it is; this guard also
    // keeps charAt(1) in range.
    if(token.length() <= 2) {
      return;
    }

    if(token.charAt(1) == '\'') {
      if(token.charAt(0) == 'l' || token.charAt(0) == 'd') {
        token.substring(2);
      }
    }
  }

  public int hashCode() {
    return 4076;
  }
}
