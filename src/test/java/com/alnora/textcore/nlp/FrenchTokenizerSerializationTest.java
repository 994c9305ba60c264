/*
 * Runs the shared serialization checks against a FrenchTokenizer built with no arguments.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FrenchTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
  public FrenchTokenizerSerializationTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new FrenchTokenizer();
  }

  protected String expectedXml() {
    // A default-built instance is expected to serialize as a Basic tokenizer wrapped by French.
    return "<Tokenizer NAME=\"Basic,French\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(FrenchTokenizerSerializationTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
