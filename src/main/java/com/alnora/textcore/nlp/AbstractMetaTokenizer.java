package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

/**
 * <p/>
 * Abstract meta-tokenizer class providing basic functionality. Meta-tokenizer
 * wrap around another tokenizer to supplement the strategy of the delegate.
 * <p><p>
 * The text is passed on to the delegate.
 * 
 *  
 */
abstract class AbstractMetaTokenizer extends AbstractTokenizer  {

  /**
   * Base of hashCode(); with no delegate the hash is this value alone.
   */
  protected int seed = -1;
  protected Tokenizer delegate;

  /**
   * Creates meta-tokenizer with default delegated.
   */
  public AbstractMetaTokenizer() {
    this.setDelegate(new BasicTokenizer());
  }

  /**
   * Creates meta-tokenizer with the given delegate.
   *
   * @param delegate
   *          tokenizer used to obtain actual tokens.
   */
  public AbstractMetaTokenizer(Tokenizer delegate) {
    this.setDelegate(delegate);
  }


  /**
   * Puts the next token in the sequence into the given string.
   *
   * @param token
   *          receives the next token.
   */
  public abstract void nextToken(MutableString token);

/**
 * Is there more tokens to read.
 */
  public abstract boolean hasMoreTokens();

  /**
   * Sets the tokenizer to a specific delegate.
   * 
   * @param tokenizer delegated tokenizer
   */
  void setDelegate(Tokenizer tokenizer) {
    // Rejecting null here keeps delegate set after either constructor, which setText, getLongName
    // and equals rely on.
    if(tokenizer == null) throw new NullPointerException("null tokenizer given.");
    this.delegate = tokenizer;
  }

  /**
   * Sets the text for the tokenizer
   * 
   * @param text
   */
  public void setText(String text) {
    // Null text is handled, or refused, by the delegate.
    this.delegate.setText(text);
  }

/**
 * Hash code for this object.
 */
  public int hashCode() {
    // Equal seeds and equal delegates give equal hashes, as equals() requires.
    return this.delegate == null ? seed : seed + this.delegate.hashCode();
  }

  /**
   * Long name to identify the tokenizer.
   * 
   * @return the long name composed of delegate's name and current name
   */
  public String getLongName() {
    // For example, a delegate named "A" wrapped by a tokenizer named "B" gives "A,B"; nesting
    // makes longer lists.
    return this.delegate.getLongName() + "," + this.getName();
  }

  /**
   * Is the given object equal to this object.
   * 
   * @param obj
   *          the object.
   * @return true if equal
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    // Exact class match, so a subclass never equals its parent or a sibling.
    if (!this.getClass().equals(obj.getClass())) return false;
    AbstractMetaTokenizer that = (AbstractMetaTokenizer) obj;
    // A quick reject; it also makes a different seed count as unequal when the delegate hashes
    // match.
    if (this.hashCode() != that.hashCode()) return false;
    // Fields a subclass adds are not compared here.
    return this.delegate.equals(that.delegate);
  }

  /**
   * Gives string representation of the tokenizer.
   */
  public String toString() {
    return this.getClass().getName().toString() + " " + this.hashCode();
  }
}
