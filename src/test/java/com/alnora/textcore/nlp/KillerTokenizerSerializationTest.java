/*
 * Runs the shared serialization checks against a KillerTokenizer built with no arguments.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class KillerTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
  public KillerTokenizerSerializationTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new KillerTokenizer();
  }

  protected String expectedXml() {
    // A default-built instance is expected to serialize as a Basic tokenizer wrapped by Killer.
    return "<Tokenizer NAME=\"Basic,Killer\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(KillerTokenizerSerializationTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
