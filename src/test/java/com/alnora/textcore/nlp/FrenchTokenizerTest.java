/*
 * Checks FrenchTokenizer over a BasicTokenizer on a short sentence containing one elided article.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FrenchTokenizerTest extends AbstractTokenizerTest {
  public FrenchTokenizerTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    BasicTokenizer basic = new BasicTokenizer();
    return new FrenchTokenizer(basic);
  }

  public void testTokenizing() {
    // Only l'ecole changes, losing its l' prefix. pour and Paris pass through because neither has
    // an apostrophe as its second character.
    assertResults("pour l'ecole Paris",
                  new String[] {"pour", "ecole", "Paris"} );
  }

  protected String expectedXml() {
    return "<Tokenizer NAME=\"Basic,French\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(FrenchTokenizerTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
