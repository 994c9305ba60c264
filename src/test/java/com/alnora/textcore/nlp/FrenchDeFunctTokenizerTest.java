/*
 * Checks FrenchDeFunctTokenizer on top of a BasicTokenizer: the sample sentence should lose pour,
 * de and la, leaving only shrewsburies and nigel.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FrenchDeFunctTokenizerTest extends AbstractTokenizerTest {
  public FrenchDeFunctTokenizerTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    BasicTokenizer basic = new BasicTokenizer();
    return new FrenchDeFunctTokenizer(basic);
  }

  public void testTokenizing() {
    assertResults("pour de shrewsburies la nigel",
                  new String[] {"shrewsburies", "nigel"} );
  }

  protected String expectedXml() {
    // This matches the serialization test's NAME, because getTokenizer here also wraps a Basic
    // tokenizer.
    return "<Tokenizer NAME=\"Basic,FrenchDeFunct\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(FrenchDeFunctTokenizerTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
