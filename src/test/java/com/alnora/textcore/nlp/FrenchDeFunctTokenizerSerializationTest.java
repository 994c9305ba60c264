/*
 * Runs the shared serialization checks against a FrenchDeFunctTokenizer built with no arguments.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FrenchDeFunctTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
  public FrenchDeFunctTokenizerSerializationTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new FrenchDeFunctTokenizer();
  }

  protected String expectedXml() {
    // The comma-separated NAME gives the chain, with the default inner Basic tokenizer listed
    // before the FrenchDeFunct wrapper.
    return "<Tokenizer NAME=\"Basic,FrenchDeFunct\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(FrenchDeFunctTokenizerSerializationTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
