/*
 * Checks KillerTokenizer over a BasicTokenizer in kill mode, in case-insensitive kill mode, and
 * with kill mode off.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class KillerTokenizerTest extends AbstractTokenizerTest {
  public KillerTokenizerTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new KillerTokenizer(new BasicTokenizer());
  }

  public void testTokenizing() {
    ((KillerTokenizer) this.tokenizer).setKillTokens(
      new String[] {"numbers", "'a'"});
    // BasicTokenizer leaves quotes and brackets on tokens, so 'a' must be listed with its quotes
    // to match.
    assertResults("Some numbers \"10\" (34.56) 'a'",
                  new String[] {"Some", "\"10\"", "(34.56)"} );
    // Matching is case-sensitive by default, so Numbers misses the entry numbers and stays in the
    // output.
    assertResults("Some Numbers \"10\" (34.56) 'a'",
                  new String[] {"Some", "Numbers", "\"10\"", "(34.56)"} );
  }

  /**
   * setCaseSensitive runs before setKillTokens so the entries are built case-insensitive, which
   * lets Numbers be killed as well.
   */
  public void testTokenizingInsensitive() {
    ((KillerTokenizer) this.tokenizer).setCaseSensitive(false);
    ((KillerTokenizer) this.tokenizer).setKillTokens(
      new String[] {"numbers", "'a'"});
    assertResults("Some numbers \"10\" (34.56) 'a'",
                  new String[] {"Some", "\"10\"", "(34.56)"} );
    assertResults("Some Numbers \"10\" (34.56) 'a'",
                  new String[] {"Some",  "\"10\"", "(34.56)"} );
  }

  /**
   * With kill mode off, the list works as a keep list, so only numbers and 'a' pass through.
   */
  public void testTokenizing2() {
    ((KillerTokenizer) this.tokenizer).setKillTokens(
      new String[] {"numbers", "'a'"});
    ((KillerTokenizer) this.tokenizer).setKill(false);
    assertResults("Some numbers \"10\" (34.56) 'a'",
                  new String[] {"numbers", "'a'"} );
  }

  protected String expectedXml() {
    return "<Tokenizer NAME=\"Basic,Killer\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(KillerTokenizerTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
